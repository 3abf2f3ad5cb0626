/*
 * Stores the logged-in user's details in one private preferences file and reads them back.
 * getInstance creates a single shared instance that keeps the first context it is given. userLogin
 * writes six keys, isLoggedIn and getUser read them, and logout empties the file.
 */
package helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvefen.sahgal.up32.Model.UserDetail;

public class SharedPrefManager {
    private static final String SHARED_PREF_NAME = "simplifiedcodingsharedpref";

    private static final String KEY_EMAIL = "keyEmail";
    private static final String KEY_MOBILE = "keymobile";
    private static final String KEY_NAME = "keyname";
    private static final String KEY_ID = "keyId";
    private static final String KEY_REFF = "key_reff";
    private static final String KEY_REFF_BY = "key_reffby";

    private static SharedPrefManager mInstance;
    /**
     * This is static and set only when the instance is first created, so any context passed to
     * later getInstance calls is ignored.
     */
    private static Context mCtx;

    private SharedPrefManager(Context context) {
        mCtx = context;
    }

    public static synchronized SharedPrefManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharedPrefManager(context);
        }
        return mInstance;
    }

    //method to let the user login
    //this method will store the user data in shared preferences
    public void userLogin(UserDetail userDetail) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // putString with a null value removes the key, so storing a user with no mobile leaves
        // isLoggedIn false.
        editor.putString(KEY_MOBILE, userDetail.getMobile());
        editor.putString(KEY_ID, userDetail.getId());
        editor.putString(KEY_EMAIL, userDetail.getEmail());
        editor.putString(KEY_NAME, userDetail.getName());
        editor.putString(KEY_REFF,userDetail.getReff());
        editor.putString(KEY_REFF_BY,userDetail.getReff_by());
        // apply updates the in-memory values at once and writes to disk in the background, so
        // isLoggedIn sees the new user right after this call.
        editor.apply();
    }

    //this method checks whether user is already logged in or not
    public boolean isLoggedIn(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // Only the mobile key decides the result; the other five keys are not checked.
        return  sharedPreferences.getString(KEY_MOBILE,null) !=null;
    }

    //fetch the stored user
    public UserDetail getUser(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // Never returns null: with nothing stored, every field of the returned UserDetail is null.
        return new UserDetail(
                sharedPreferences.getString(KEY_ID,null),
                sharedPreferences.getString(KEY_NAME, null),
                sharedPreferences.getString(KEY_EMAIL, null),
                sharedPreferences.getString(KEY_MOBILE, null),
                sharedPreferences.getString(KEY_REFF,null),
                sharedPreferences.getString(KEY_REFF_BY,null)
        );
    }


    //    log out
    public void logout(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // clear removes every key in this file, not only the six that userLogin writes.
        editor.clear();
        editor.apply();
    }

}
