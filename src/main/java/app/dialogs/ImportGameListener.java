/*
 * Handles the confirm button of a game-import dialog: the file the user picked is decrypted with
 * DES into a temporary database, checked for the portfolio, orders and fortune tables, and only
 * then copied byte for byte over the game database at AppContext.Database.path. The key-value
 * store is closed before the import and reopened afterwards. The database upgrade, the book entry,
 * the counter bump and the flag load run after every confirmed attempt, whatever its outcome, and
 * the outcome is shown to the user as one alert.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.ResourceStrings;

import app.core.AppContext;
import app.core.DatabaseHelper;
import app.format.TradeActions;
import app.util.DialogUtils;
import app.util.KeyValueStore;
import app.util.ResourceCache;
import app.util.StreamUtils;

import com.jaldalia.stukulu.R;
import com.jaldalia.stukulu.frag.fg_settings.fg_settings;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class ImportGameListener implements DialogInterface.OnClickListener {

  /**
   * Settings fragment whose activity hosts the result alert.
   */
  public final fg_settings fragment;
  /**
   * Content URI of the encrypted game file to import.
   */
  public final Uri fileUri;

  public ImportGameListener(fg_settings fragment, Uri fileUri) {
    this.fragment = fragment;
    this.fileUri = fileUri;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Any other button dismisses without touching the database or the key-value store.
    if (which == DialogInterface.BUTTON_POSITIVE) {
      FragmentActivity activity = fragment.getActivity();
      // Closed here and reopened only after the import, so the store is not in use while the
      // database files are replaced.
      KeyValueStore.close();
      // Becomes true only if the whole decrypt-and-copy finished without throwing; a missing file,
      // a key error or a stream error all leave it false.
      boolean decrypted = false;
      try {
        InputStream in = AppContext.context.getContentResolver().openInputStream(fileUri);
        // The temporary file sits in the app's database directory and is overwritten on each
        // import.
        FileOutputStream out = new FileOutputStream(AppContext.context.getDatabasePath("stukulu_temp.db"));
        DESKeySpec spec = new DESKeySpec("squirrel123".getBytes());
        SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(spec);
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, key);
        // decrypt the chosen file into a temporary database
        StreamUtils.copyStream(in, new CipherOutputStream(out, cipher));
        decrypted = true;
      } catch (Exception e) {
        // The failure is only logged, and the "file error" message is chosen below.
        e.printStackTrace();
      }
      String message;
      if (decrypted) {
        TradeActions.tempDbHelper = new DatabaseHelper(AppContext.context, "stukulu_temp.db");
        // The temporary database is opened once and closed, then reopened writable into
        // TradeActions.db before the table checks run.
        TradeActions.tempDbHelper.getReadableDatabase();
        TradeActions.tempDbHelper.close();
        TradeActions.db = TradeActions.tempDbHelper.getWritableDatabase();
        // All three tables must exist. If any is missing, the game database is left as it was and
        // the "please upgrade app" message is shown.
        boolean tablesPresent = TradeActions.tableExists("portfolio") && TradeActions.tableExists("orders")
            && TradeActions.tableExists("fortune");
        TradeActions.tempDbHelper.close();
        if (tablesPresent) {
          // replace the game database with the verified temporary one
          try {
            InputStream in = new FileInputStream(AppContext.context.getDatabasePath("stukulu_temp.db"));
            OutputStream out = new FileOutputStream(AppContext.Database.path);
            // Copies in 1024-byte chunks until read returns -1 at end of file; a 0 also stops the
            // loop.
            byte[] buffer = new byte[1024];
            while (true) {
              int read = in.read(buffer);
              if (read <= 0) {
                break;
              }
              out.write(buffer, 0, read);
            }
            in.close();
            out.flush();
            out.close();
          } catch (IOException e) {
            // A failure here is only logged, and the success message below is still chosen.
            e.printStackTrace();
          }
          message = ResourceCache.getString(R.string.fg_extra__game_loaded);
        } else {
          message = ResourceStrings.appendAndBuild(R.string.gen_error, new StringBuilder(), ", please upgrade app");
        }
      } else {
        // Reached when decryption did not complete, so nothing was checked or copied.
        message = ResourceStrings.appendAndBuild(R.string.gen_error, new StringBuilder(), ", file error");
      }
      KeyValueStore.ensureOpen();
      TradeActions.upgradeDatabase();
      TradeActions.addBookEntry(null, "Game Import", "Game imported from sd-card  (user-wish) !", "");
      TradeActions.bumpAllCounters();
      TradeActions.loadFlag();
      // No KeyValueStore.remove("start_capital") exists: the loaded game keeps its start capital.
      DialogUtils.showAlert(activity, message);
    }
  }
}
