/*
 * Builds an Intent from an action name, first trying a variant with the ".hools." segment
 * rewritten for the current Game.gameType and keeping it only if some activity on the device
 * resolves it; otherwise it falls back to the unchanged name.
 */
package com.calrania.hools;

import android.content.Context;
import android.content.Intent;

import com.calrania.solen.Game;
import com.calrania.solen.Games;
import com.calrania.solen.Logger;

public class IntentFactory {
    public static Intent buildIntent(String name, Context ctx){
        Intent i = null;
        if(Game.gameType == Games.Hools){
             i =new Intent(name.replace(".hools.", ".hoolsspecial."));
            // resolveActivityInfo returns null when no installed activity handles the rewritten
            // action, so control falls through to the generic Intent.
            if(i.resolveActivityInfo(ctx.getPackageManager(), 0) != null){
                return i;
            }
        }
        if(Game.gameType == Games.Skeldyb){
            Logger.putLocError("intent skeldyb   "+name.replace(".hools.", ".skeldyb."));

            i =new Intent(name.replace(".hools.", ".skeldyb."));
            if(i.resolveActivityInfo(ctx.getPackageManager(), 0) != null){
                return i;
            }
        }
        if(Game.gameType == Games.SkeldybStories){
            Logger.putLocError("intent skeldybstories   "+name.replace(".hools.", ".skeldybstories."));

            i =new Intent(name.replace(".hools.", ".skeldybstories."));
            if(i.resolveActivityInfo(ctx.getPackageManager(), 0) != null){
                return i;
            }
        }
        // Reached for any other game type, or when no variant resolved.
        return new Intent(name);
    }
}
