package app.rating;

import android.view.KeyEvent;

import bravonex.tv.webbrowser.tvapp.utils.AP;

/**
 * Posted onto the target view. The direction values 0, 1 and 2 have their own branches, and any
 * other value takes the default branch.
 */
public final class DirectionalKeyRepeater implements Runnable {
    public final AP target;
    public final int direction;
    public final KeyEvent event;

    public DirectionalKeyRepeater(AP view, KeyEvent event, int direction) {
        this.direction = direction;
        this.target = view;
        this.event = event;
    }

    // Fires once no key has been handled for 100 ms, otherwise polls again shortly.
    @Override
    public final void run() {
        // Each branch re-posts itself every 2 ms until more than 100 ms have passed since
        // getLastKeyTime. For example, with a timestamp of 1000, it polls at 1050 and acts at 1101.
        // It then clears that direction's Running flag and sets its First flag, so a new repeater
        // can start.
        switch (this.direction) {
            case 0:
                if (System.currentTimeMillis() - this.target.getLastKeyTime() > 100L) {
                    this.target.moveCursor(this.event, -100, 0, false);
                    this.target.setDownFirst(true);
                    this.target.setDownRunning(false);
                    return;
                }
                this.target.postDelayed(this, 2L);
                return;
            case 1:
                if (System.currentTimeMillis() - this.target.getLastKeyTime() > 100L) {
                    this.target.moveCursor(this.event, 0, -100, false);
                    this.target.setLeftFirst(true);
                    this.target.setLeftRunning(false);
                    return;
                }
                this.target.postDelayed(this, 2L);
                return;
            case 2:
                if (System.currentTimeMillis() - this.target.getLastKeyTime() > 100L) {
                    this.target.moveCursor(this.event, 0, -100, false);
                    this.target.setRightFirst(true);
                    this.target.setRightRunning(false);
                    return;
                }
                this.target.postDelayed(this, 2);
                return;
            default:
                if (System.currentTimeMillis() - this.target.getLastKeyTime() > 100L) {
                    this.target.moveCursor(this.event, -100, 0, false);
                    this.target.setUpFirst(true);
                    this.target.setUpRunning(false);
                    return;
                }
                this.target.postDelayed(this, 2L);
        }
    }
}
