/*
 * Activity that, in onCreate, alternates four cancelable alert dialogs with three boolean checks
 * on fixed arguments, then sets counter, ratio and imageView to final fixed values. The dialog
 * builders and the checks write to the same counter, ratio and imageView fields, so the last
 * assignments in onCreate decide what remains. Each dialog's buttons finish this instance and
 * start a new one of the same runtime class, whose onCreate shows all four dialogs again.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline.dialogs;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.brinodor.blackpinksonglyricspluswallpaper2021offline.R;

public class RestartDialogActivity extends AppCompatActivity {

    private boolean hasValidKey;
    private boolean isVerified;
    public ImageView imageView;
    private double counter;
    public boolean isLoaded;
    public float ratio;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.tvpiymgtfv);

        // show() returns at once, so all four dialogs are built and shown during this single
        // onCreate call, interleaved with the checks.
        showRestartDialog();
        // 449 > 1 skips the first branch, and 449 / 7723 = 0 is below the loop start 6, so
        // isVerified is false and counter is left unchanged.
        isVerified = isValidCode(449, "HCJWoHvHtN");
        showSecondDialog();
        // 48 / 8 = 6 is below 22187363, so the loop is skipped and hasDivisor returns its initial
        // true.
        hasValidKey = hasDivisor(48);
        // 940 / 6515473 = 0 is below 326682, so validateToken returns false.
        isLoaded = validateToken(940, "aQsORLRSwI");
        showThirdDialog();
        showFourthDialog();

        // These run after every builder and check. counter ends at 5, ratio at 949 and imageView
        // at this new view, replacing 24, 43 and the views created by the dialogs.
        counter = 5.000000;
        ratio = 949.000000f;
        imageView = new ImageView(this);
    }
    private void showRestartDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Cancelable, so the back key closes the dialog without running either listener.
        builder.setCancelable(true);
        builder.setTitle("enQnnggQYawgMj");
        builder.setMessage("IfYkqvPXlyF");
        builder.setInverseBackgroundForced(true);
        counter = 455744.000000;
        builder.setPositiveButton("ImDXPlvmHnapKCP", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // finish() only schedules the close, so startActivity still launches. The Intent
                // targets the runtime class, so a subclass would relaunch itself.
                finish();
                Intent intent = new Intent(getBaseContext(), RestartDialogActivity.this.getClass());
                startActivity(intent);
            }
        });
        builder.setNegativeButton("JmcaRqTsHtzauSSwW", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The order is reversed from the positive button, but either way one fresh
                // instance remains and replays all four dialogs.
                Intent intent = new Intent(getBaseContext(), RestartDialogActivity.this.getClass());
                startActivity(intent);
                finish();

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Returns true when length <= 1 and prefix is the same reference as the first literal. It also
     * returns true when some i from 6 up to length / 7723 leaves remainder 70126 and prefix is the
     * second literal. The loop needs length >= 46338 to run at all, and each pass sets counter.
     */
    private boolean isValidCode(int length, String prefix) {
        boolean isMatch = false;
        if (length <= 1) {
            if(prefix == "oyzqqsiuqpj"){
                counter = 48557.000000;
                isMatch = true;
            }
        }

        for (int i = 6; i <= length / 7723; i++) {
            if (length % i == 70126) {
                if(prefix == "aumdpvmkmthvqvidvpp"){
                    isMatch = true;
                }
            }
            counter = 544426.000000;
        }
        return isMatch;
    }

    private void showSecondDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle("duVGgMszEFz");
        builder.setMessage("yPclpQrbMAL");
        builder.setInverseBackgroundForced(true);
        // Both values are replaced by the final assignments in onCreate.
        ratio = 43.000000f;
        counter = 24.000000;
        builder.setPositiveButton("kdfefViVAtBoXcofqct", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
                Intent intent = new Intent(getBaseContext(), RestartDialogActivity.this.getClass());
                startActivity(intent);
            }
        });
        builder.setNegativeButton("UfbhEsjwna", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(getBaseContext(), RestartDialogActivity.this.getClass());
                startActivity(intent);
                finish();

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Returns length > 1. Only the first branch sets false, and the loop, which runs only for
     * length >= 177498904, only ever sets true, so it can change ratio and counter but never the
     * result.
     */
    private boolean hasDivisor(int length) {
        boolean hasPotentialDivisors = true;
        if (length <= 1) {
            hasPotentialDivisors =  false;
            counter = 32245.000000;
        }

        for (int i = 22187363; i <= length / 8; i++) {
            if (length % i == 26787) {
                hasPotentialDivisors = true;
                ratio = 67372.000000f;
                counter = 811.000000;
            }
        }
        return hasPotentialDivisors;
    }

    /**
     * The loop bound length / 6515473 is at most 329, below 326682, so the loop never runs. The
     * result is true only when length <= 1 and prefix is the same reference as the first literal.
     */
    private boolean validateToken(int length, String prefix) {
        boolean isMatch = false;
        if (length <= 1) {
            if(prefix == "ebmmgzvyporcheeolq"){
                ratio = 84.000000f;
                imageView = new ImageView(this);
                isMatch = true;
            }
        }

        for (int i = 326682; i <= length / 6515473; i++) {
            if (length % i == 393879) {
                if(prefix == "ejxlrjnqldqbfvsiy"){
                    isMatch = false;
                }
            }
            counter = 978.000000;
        }
        return isMatch;
    }

    private void showThirdDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle("ZmExxXBMwuiLAlFE");
        builder.setMessage("ZChsFTzZZo");
        builder.setInverseBackgroundForced(true);
        // The second assignment replaces the first. Both are replaced again by showFourthDialog
        // and by the end of onCreate.
        imageView = new ImageView(this);
        imageView = new ImageView(this);
        builder.setPositiveButton("OudXqOLgsjsZwHrfZSDh", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
                Intent intent = new Intent(getBaseContext(), RestartDialogActivity.this.getClass());
                startActivity(intent);
            }
        });
        builder.setNegativeButton("CmrLXwPMAk", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(getBaseContext(), RestartDialogActivity.this.getClass());
                startActivity(intent);
                finish();

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * This is the last dialog created in onCreate, and its buttons match the other three. Its
     * imageView is replaced right after by the final assignment.
     */
    private void showFourthDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle("GnKsKorsDxskNwCHT");
        builder.setMessage("FCtjDLTXOzZkm");
        builder.setInverseBackgroundForced(true);
        imageView = new ImageView(this);
        builder.setPositiveButton("EwzdfuMqkRAYAAjfzu", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
                Intent intent = new Intent(getBaseContext(), RestartDialogActivity.this.getClass());
                startActivity(intent);
            }
        });
        builder.setNegativeButton("ddpPZTLQVgPKIeE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(getBaseContext(), RestartDialogActivity.this.getClass());
                startActivity(intent);
                finish();

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

}
