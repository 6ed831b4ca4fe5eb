// The start command's runner (see README): starts the game on the phone stand-in and runs the
// steps given in -Dsteps, printing what shows after each.
package com.ixvoZo.Hammer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        Phone phone = new Phone();
        System.out.println(phone.status());
        for (String step : System.getProperty("steps", "").split(";")) {
            if (!step.isBlank()) {
                phone.step(step);
                System.out.println("> " + step.trim() + "\n" + phone.status());
                if (phone.activity.isFinishing()) {
                    break;
                }
            }
        }
    }
}
