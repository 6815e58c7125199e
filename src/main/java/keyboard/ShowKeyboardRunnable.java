package keyboard;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** Puts the focus on the edit field and shows the soft keyboard for it. */
public class ShowKeyboardRunnable implements Runnable {

	public EditText editText;

	public ShowKeyboardRunnable(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void run() {
		editText.requestFocus();
		InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}
}
