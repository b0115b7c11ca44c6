/*
 * Builds and shows the exit confirmation. The caller supplies all three outcomes, so the dialog
 * itself never exits or finishes anything.
 */
package com.veltevio.flplatform.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The platform's dialogs.
 */
public class AlertDialogUtil {

    /**
     * Asks whether to leave the game.
     *
     * @param exit   on the confirm button
     * @param cancel when the dialog is cancelled
     * @param stay   on the other button
     */
    public static void popExitGame(Activity activity, DialogInterface.OnClickListener exit,
	    DialogInterface.OnCancelListener cancel, DialogInterface.OnClickListener stay) {
	// Pressing back cancels the dialog, which runs cancel and not stay. A null button listener
	// leaves that button only dismissing the dialog.
	new AlertDialog.Builder(activity)
		.setMessage("Exit the game?")
		.setPositiveButton("Exit", exit)
		.setNegativeButton("Cancel", stay)
		.setOnCancelListener(cancel)
		.show();
    }
}
