/*
 * Stores one int in a private preferences file and reads it back later.
 */
package com.ixriza.sdk.core.gameplayer;

import android.content.Context;

/** Keeps the gender of the first role the player created. */
public class GamePlayerRoleManager {

    private static final String SP_NAME = "game_player_role";
    private static final String KEY_GENDER = "first_create_role_gender";

    public static void saveFirstCreateRoleGender(Context context, int gender) {
        // The contains check makes the write happen once: later calls, even with another gender,
        // keep the first value.
        if (!context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).contains(KEY_GENDER)) {
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_GENDER, gender).apply();
        }
    }

    public static int getFirstCreateRoleGender(Context context) {
        // Gives -1 when nothing has been saved yet.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getInt(KEY_GENDER, -1);
    }
}
