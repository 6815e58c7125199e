/*
 * Shows the settings screen from a preference XML and reacts to click events that arrive through
 * the app's EventBus. A reset click and a start-capital edit each ask for confirmation first,
 * while load and save hand off to the system document picker. Picker results come back to
 * onActivityResult with request code 22 for save and 33 for load, so the codes used in onEvent and
 * onActivityResult must stay matched. Saving closes the KeyValueStore, streams the database file
 * through a DES cipher into the chosen document, and then reopens the store. Loading only shows a
 * confirmation dialog whose ImportGameListener receives the picked URI.
 */
package com.jaldalia.stukulu.frag.fg_settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.ResourceStrings;

import com.jaldalia.stukulu.R;

import app.core.AppContext;
import app.dialogs.ImportGameListener;
import app.dialogs.ResetCashListener;
import data.ItemMap;
import app.data.EventReceiver;
import app.text.Joiner;
import app.util.DialogUtils;
import app.util.EventBus;
import app.util.KeyValueStore;
import app.util.ResourceCache;
import app.util.StreamUtils;
import garledex.DialogClickListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Once preferences are built, the fragment is registered on the EventBus, so onEvent receives
 * component clicks that carry the key of the clicked row.
 */
public class fg_settings extends PreferenceFragmentCompat implements EventReceiver {

    public static final int DEFAULT_INDEX = 0;


//////////////
// METHODS //
/////////////

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        // Inflates the preference tree first, because the lookups below depend on keys defined in
        // this resource.
        setPreferencesFromResource(R.xml.fg_settings, rootKey);

        // When consent is not required, the consent row is removed so it never shows. If the XML
        // lacks cat_privacy, findPreference returns null and the next call throws a
        // NullPointerException.
        if( AppContext.BackCounter.consentRequired == false ){
            PreferenceCategory category = (PreferenceCategory) findPreference("cat_privacy");
            Preference pref = category.findPreference("com show_gdpr_consent");
            category.removePreference(pref);
        }

        // Registers for bus events whenever preferences are created, so the click handling in
        // onEvent becomes active.
        EventBus.addListener(this);
    }

    ///////////
    // START

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);


        // Result of the save picker launched with code 22. Any other result code, such as a
        // cancel, does nothing here.
        if (requestCode == 22 && resultCode == Activity.RESULT_OK) {

            Uri uri = null;
            // A null intent leaves everything untouched and shows no dialog.
            if (resultData != null) {
                uri = resultData.getData();

                // Perform operations on the document using its URI.

                FragmentActivity activity = getActivity();

                Boolean saveSuccess = false;

                String statusText;

                // The export only runs while external storage reports mounted. Otherwise an error
                // text is built and shown, and the database is never touched.
                if( Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED ) ){

                    // close before copy
                    KeyValueStore.close();
                    // The store is closed just above, before the file at this path is read. It is
                    // reopened after the try block whether or not the copy succeeded.
                    String sourceFile      = AppContext.Database.path;
                    InputStream    input   = null;
                    OutputStream   os      = null;

                    ParcelFileDescriptor pfd;
                    try {
                        input = new FileInputStream( sourceFile );
                        // The URI comes from the document picker rather than from a file path, so
                        // it is opened for writing through the content resolver.
                        pfd = AppContext.context.getContentResolver().openFileDescriptor(uri, "w");
                        os    = new FileOutputStream(pfd.getFileDescriptor());

                        // Fixed key material, so any reader of these files needs the same key
                        // bytes and the same cipher to decrypt them.
                        String keyData = "squirrel123";

                        // DESKeySpec uses the first 8 bytes of the key data and throws if fewer
                        // than 8 are supplied.
                        DESKeySpec keySpec = new DESKeySpec(keyData.getBytes());
                        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
                        SecretKey key = keyFactory.generateSecret(keySpec);

                        // Plain "DES" leaves the mode and padding to the provider's default, so
                        // decryption has to request the same transformation to match.
                        Cipher ecipher = Cipher.getInstance("DES");
                        ecipher.init(Cipher.ENCRYPT_MODE, key);

                        // Encryption happens while reading. The cipher wraps the input stream, so
                        // copying to os writes ciphertext, and the final padded block is emitted
                        // when the input ends.
                        InputStream encryptedInput = new CipherInputStream(input, ecipher);

                        StreamUtils.copyStream(encryptedInput, os);
                        // Closing the descriptor after the copy finishes the write to the picked
                        // document.
                        pfd.close();

                        // Reached only when every step above succeeded. Any exception leaves
                        // saveSuccess false and selects the error text.
                        saveSuccess = true;

                    } catch (Exception e) {

                        e.printStackTrace();
                    }


                    // Picks the success or error message. KeyValueStore.ensureOpen below runs in
                    // both cases.
                    statusText = saveSuccess ? ResourceCache.getString(R.string.fg_extra__game_saved)
                            : ResourceStrings.appendAndBuild(R.string.gen_error, new StringBuilder(), ", game not saved to sd card.");

                    // reopen

                    KeyValueStore.ensureOpen();
                }
                else{
                    // Error path for unmounted storage. The store was never closed on this path,
                    // so no reopen is needed.
                    statusText = ResourceStrings.appendAndBuild(R.string.gen_error, Joiner.join("SAVE \n\n", "\n"), ", sd-card not found");
                }


                // Shown for every outcome of the save once the picker returned data.
                DialogUtils.showAlert( activity, statusText );
            }
        }

        // Result of the load picker, code 33. The import itself happens in ImportGameListener,
        // which handles both buttons and holds the chosen URI.
        if (requestCode == 33 && resultCode == Activity.RESULT_OK) {

            Uri uri = null;
            if (resultData != null) {
                uri = resultData.getData();

                ImportGameListener listener = new ImportGameListener( this, uri );


                AlertDialog.Builder dialog = new AlertDialog.Builder( getActivity() );
                dialog.setMessage("Load saved game. \n This will erase the current game. \n Are you sure?");
                dialog.setPositiveButton("Yes", listener);
                dialog.setNegativeButton("No", listener);
                dialog.show();

            }
        }

    }

    ///////////
    // COMPONENT CLICK LISTENER

    @Override
    public void onEvent(ItemMap data){

        // Only component-click events are handled here, and their key names the preference row
        // that was clicked.
        if( data.containsKey( "click_com_pref" ) ) {
            String  key      = (String) data.get("key");
            // Events can arrive while the fragment has no activity. Dialogs and pickers need one,
            // so the event is dropped.
            if( getActivity() == null ){ return; }
            
            if( key.equals("reset_game__clicker") ){

                // One listener handles both Yes and No. What each button does is decided inside
                // DialogClickListener.
                DialogClickListener listener = new DialogClickListener( this );

                AlertDialog.Builder dialog = new AlertDialog.Builder( getActivity() );
                dialog.setMessage("Reset the game \n Are you sure?");
                dialog.setPositiveButton("Yes", listener);
                dialog.setNegativeButton("No", listener);
                dialog.show();

            }

            // LOAD

            if( key.equals("load_game__clicker") ){

                // Builds a path in the public Downloads folder as the picker's starting location.
                // It is only a hint, and the user may open any document.
                File directory = Environment.getExternalStoragePublicDirectory (Environment.DIRECTORY_DOWNLOADS);
                String path = directory.getAbsolutePath() + "/" + "stock_simulator.save";

                // Uri.parse on a plain path gives a URI without a scheme, and it is used only as
                // EXTRA_INITIAL_URI.
                Uri uri = Uri.parse( new File( path ).toString() );

                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

                // Filter to only show results that can be "opened", such as a
                // file (as opposed to a list of contacts or timezones)

                intent.addCategory( Intent.CATEGORY_OPENABLE );

                // To search for all documents available via installed storage providers,
                // it would be "*/*".

                intent.setType("application/*");
                intent.putExtra( DocumentsContract.EXTRA_INITIAL_URI, uri );

                // The picked document comes back to onActivityResult under request code 33.
                startActivityForResult( intent, 33 );


            }

            // SAVE

            if( key.equals("save_game__clicker") ){

                // The proposed name combines "stock_simulator", "__", the current day formatted as
                // yyyy-MM-dd and ".save", so two saves on the same day propose the same name.
                String filename =
                Joiner.join( "stock_simulator", "__" )
                    .append( new java.text.SimpleDateFormat("yyyy-MM-dd").format( new java.util.Date() ) ).append(".save" )
                    .toString();

                File directory = Environment.getExternalStoragePublicDirectory (Environment.DIRECTORY_DOWNLOADS);
                String path = directory.getAbsolutePath() + "/" + filename;

                Uri uri = Uri.parse( new File( path ).toString() );

                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);

                // Filter to only show results that can be "opened", such as a
                // file (as opposed to a list of contacts or timezones)

                intent.addCategory( Intent.CATEGORY_OPENABLE );

                // To search for all documents available via installed storage providers,
                // it would be "*/*".

                intent.setType("application/*");
                // EXTRA_TITLE only suggests the name in the create dialog, and the user may change
                // it.
                intent.putExtra( Intent.EXTRA_TITLE, filename );
                intent.putExtra( DocumentsContract.EXTRA_INITIAL_URI, uri );

                // Code 22 routes the created target to the save branch of onActivityResult.
                startActivityForResult( intent, 22 );

            }


        }

        /////////////////////////
        //// INT EDIT CLICKED ///
        /////////////////////////

        if( data.containsKey( "click_com__int_edit" ) )
        {

            // Same activity guard as the click branch, since a dialog is shown below.
            if( getActivity() == null ){ return; }

            String  key = (String) data.get("key");
            // The value is cast to int, so the event must carry an Integer. Any other type throws
            // ClassCastException.
            int     val = (int)    data.get("value");

            // START CAPITAL

            if( key.equals("start_capital") ){

                // The entered capital is handed to the listener so it is still available when Yes
                // is pressed.
                ResetCashListener listener = new ResetCashListener( this, val );

                AlertDialog.Builder dialog = new AlertDialog.Builder( getActivity() );
                dialog.setMessage("Current game will be erased \n Are you sure?");
                dialog.setPositiveButton("Yes", listener);
                dialog.setNegativeButton("No", listener);
                dialog.show();

            }

        }
    }


}
