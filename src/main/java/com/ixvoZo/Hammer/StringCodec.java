/*
 * Encode appends a suffix to a string and Base64-encodes the result; decode Base64-decodes its
 * input and strips that suffix. The suffix is loaded once, in the static initialiser, from the
 * libGDX preferences named r, so Gdx.app must exist before this class is first used. Neither
 * method throws: any failure prints the stack trace and returns the empty string.
 */
package com.ixvoZo.Hammer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Base64Coder;

import java.util.Random;

public class StringCodec {

    // Suffix appended before encoding, persisted in the "r" preferences
    private static String key = null;
    static {
        try {
            Preferences decoderData = null;
            if (key == null) {
                decoderData = Gdx.app.getPreferences("r");
                if (decoderData != null && decoderData.contains("r"))
                    key = decoderData.getString("r");
                else {
                    Random rand = new Random();
                    // nextInt(99) yields 0 to 98, so the suffix runs from k0 to k98, and flush
                    // writes it at once so later runs read the same value.
                    key = "k" + rand.nextInt(99);
                    //keep it for later uses
                    decoderData.putString("r", key);
                    decoderData.flush();
                }
            }

        } catch (Exception ex) {
        }
    }

    public static String encode(String original) {
        String result = "";
        try {
            // With the suffix k7, abc becomes the Base64 of abck7; a null input throws inside the
            // try and yields the empty string.
            result = Base64Coder.encodeString(original.concat(key));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static String decode(String original) {
        String result = "";
        try {
            String decoded = Base64Coder.decodeString(original);
            // replace removes every occurrence of the suffix, not just the trailing one, so text
            // that itself contains the suffix comes back shorter.
            result = decoded.replace(key, "");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
}
