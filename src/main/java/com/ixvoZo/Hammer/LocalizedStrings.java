/*
 * Picks one I18NBundle from the internal "data/string" files the first time the class is used, and
 * then serves formatted strings from it. The language code comes from AppState's platform, so the
 * platform must be set before the first call to format. Codes not in the list fall back to
 * English.
 */
package com.ixvoZo.Hammer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Locale;

public class LocalizedStrings {

	private static I18NBundle bundle = null;
	private static Array<String> locales = null;
	
    static {
        initLocales();
        
    	if (bundle == null) {
    		// This match is case-sensitive, while the checks below ignore case. "tw" and "cn" map
    		// to the Chinese region locales, and any other listed code becomes a plain language
    		// locale.
    		if (locales.contains(
		    	AppState.getInstance().platform.getLanguage(), false)) {
		        if (AppState.getInstance().platform.getLanguage().
		        		equalsIgnoreCase("tw")) {
		        	bundle = I18NBundle.createBundle(
			        	Gdx.files.internal("data/string"), 
		        			new Locale("zh", "TW")); 
		        } else if (AppState.getInstance().platform.
		        		getLanguage().equalsIgnoreCase("cn")) {
		        	bundle = I18NBundle.createBundle(
				        Gdx.files.internal("data/string"), 
		        			new Locale("zh", "CN")); 
		        } else {
			        bundle = I18NBundle.createBundle(Gdx.files.internal("data/string"), new Locale(
			        	AppState.getInstance().platform.getLanguage()));
		        }
    		} else {
    			bundle = I18NBundle.createBundle(
    				Gdx.files.internal("data/string"), 
		        			new Locale("en")); 
    		}
    	}
    }

    private static void initLocales() {
        if (locales == null) {
        	locales = new Array<String>(3);
        	locales.add("en");
        	locales.add("tw");
        	locales.add("cn");
        }
    }
    
    public static String format(String key, Object... args) {
        return bundle.format(key, args);
    }
}
