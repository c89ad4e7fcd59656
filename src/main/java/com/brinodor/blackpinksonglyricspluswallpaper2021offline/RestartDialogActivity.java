/*
 * Shows three restart dialogs when the activity is created and stores six boolean flags worked out
 * by integer loop checks. Each dialog has two buttons, and both close this activity and launch a
 * new instance of the same class. onCreate runs everything in a fixed order: content view, first
 * dialog, first flag, second dialog, second flag, third dialog, the other four flags, and then
 * seven new views. The view fields are shared state that many helpers reassign, so the values left
 * after creation are the ones onCreate assigns last.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

/**
 * Activity holding six flags set during onCreate and seven view fields that are replaced as
 * creation proceeds.
 */
public class RestartDialogActivity extends AppCompatActivity {
        private FrameLayout bannerFrame;
    public boolean featureFlagF;
        private CardView cardView;
    public ImageButton menuButton;
    public FrameLayout overlayFrame;
        private FrameLayout contentFrame;
    public boolean featureFlagA;
        private ImageView logoImage;
    private boolean featureFlagB;
    public boolean featureFlagE;
    public boolean featureFlagC;
    public TextView messageText;
    public boolean featureFlagD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

        // Inisialisasi UI

        setContentView(R.layout.yclhboiifpgexlzxg);
        // show does not block, so the three show calls put up all three windows at once, and the
        // one shown last by showRestartAlert sits on top.
        showRestartConfirm();
        // For the arguments passed here, tracing each helper gives C true, D false, F false, E
        // false, A true and B true.
        featureFlagC = computeCheckFlagA(12);
        showRestartPrompt();
        featureFlagD = computeCheckFlagB(835);
        showRestartAlert();
        featureFlagF = checkTokenFlag(88, "OlrqhfUsUdXcr");
        featureFlagE = computeCheckFlagC(5596);
        featureFlagA = checkKeyFlag(60473, "pvmFQmqIjJiE");
        featureFlagB = checkSecretFlag(4136109, "BqhhQFwOTS");


        // These replace any views the helpers assigned, so after onCreate all seven fields hold
        // views created on these lines.
        bannerFrame = new FrameLayout(this);
        messageText = new TextView(this);
        overlayFrame = new FrameLayout(this);
        menuButton = new ImageButton(this);
        contentFrame = new FrameLayout(this);
        logoImage = new ImageView(this);
        cardView = new CardView(this);
    }

    // Dialog Ulang Proses
    private void showRestartConfirm() {
             // Cancelable, so back or an outside tap dismisses the dialog without a restart, and
             // only the two buttons relaunch the activity.
             AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setCancelable(true);
            dialogBuilder.setTitle("cwbYrreGjvb");
            dialogBuilder.setMessage("ZtLfhiJAgMJtQcpVW");
            dialogBuilder.setInverseBackgroundForced(true);
        contentFrame = new FrameLayout(this);
        cardView = new CardView(this);
        overlayFrame = new FrameLayout(this);
            // The positive button finishes first and then starts the activity, and finish only
            // marks the activity as finishing, so the start call after it still runs.
            dialogBuilder.setPositiveButton("OUwNUVhavISruSAn", new DialogInterface.OnClickListener() {
@Override
public void onClick(DialogInterface dialog, int which) {
                finish();
            // getClass on the outer instance gives this same activity class, so the Intent
            // relaunches it.
            Intent intent = new Intent(getBaseContext(), RestartDialogActivity.this.getClass());
            startActivity(intent);

            }
            });
            // The negative button runs the same two steps in the opposite order, so either button
            // leaves a fresh instance with this one closed.
            dialogBuilder.setNegativeButton("lnLJOFPWKpkdtzJj", new DialogInterface.OnClickListener() {
@Override
public void onClick(DialogInterface dialogInterface, int which) {

            Intent intent = new Intent(getBaseContext(), RestartDialogActivity.this.getClass());
            startActivity(intent);
            finish();
            }
            });
            AlertDialog confirmDialog = dialogBuilder.create();
            confirmDialog.show();
        }


    /**
     * Returns true on every path, and the branch and loop only reassign view fields. With n = 12
     * the loop starts at 34345959 but its bound is 12 / 11 = 1, so it never runs.
     */
    private boolean computeCheckFlagA(int n) {
                if (n <= 1) {
            bannerFrame = new FrameLayout(this);
            overlayFrame = new FrameLayout(this);
            messageText = new TextView(this);
                bannerFrame = new FrameLayout(this);
            contentFrame = new FrameLayout(this);
                                }
        for (int i = 34345959; i <= n / 11; i++) {
                    if (n % i == 59655378) {
                        overlayFrame = new FrameLayout(this);
                                                    bannerFrame = new FrameLayout(this);
                logoImage = new ImageView(this);
                }}
        return true;
    }

    private void showRestartPrompt() {
                // Built the same way as the confirm dialog, and both buttons restart the activity
                // in the same way.
                AlertDialog.Builder promptBuilder = new AlertDialog.Builder(this);
            promptBuilder.setCancelable(true);
            promptBuilder.setTitle("TkYMLhhscCRDZ");
            promptBuilder.setMessage("aGeRdwLIKCrykDMg");
            promptBuilder.setInverseBackgroundForced(true);
                cardView = new CardView(this);
            logoImage = new ImageView(this);
                cardView = new CardView(this);
            promptBuilder.setPositiveButton("uUgCVNNqajkSDPQ", new DialogInterface.OnClickListener() {
@Override
public void onClick(DialogInterface dialog, int which) {
                finish();
            Intent intent = new Intent(getBaseContext(), RestartDialogActivity.this.getClass());
            startActivity(intent);
            }
            });
            promptBuilder.setNegativeButton("gsxgyVZBGgGuFdHHnOW", new DialogInterface.OnClickListener() {
@Override
public void onClick(DialogInterface dialogInterface, int which) {
                Intent intent = new Intent(getBaseContext(), RestartDialogActivity.this.getClass());
            startActivity(intent);
            finish();
                                }
        });
        AlertDialog promptDialog = promptBuilder.create();
                promptDialog.show();
    }


    /**
     * Starts false and becomes true only when n <= 1 or the loop finds a match. For n = 835 the
     * bound 835 / 16838966 is 0, which is below the start of 2114, so the loop is skipped and
     * false is returned.
     */
    private boolean computeCheckFlagB(int n) {
                boolean isPrime = false;
                if (n <= 1) {
        contentFrame = new FrameLayout(this);
                    isPrime = true;
        }
        for (int i = 2114; i <= n / 16838966; i++) {
                    if (n % i == 67) {
                        logoImage = new ImageView(this);
                    isPrime = true;
        }
        }
        return isPrime;
    }

    /**
     * Shown last in onCreate, so this dialog is on top of the other two.
     */
    private void showRestartAlert() {
               AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
            alertBuilder.setCancelable(true);
            alertBuilder.setTitle("vNihdDnGPusqQpXurR");
            alertBuilder.setMessage("mWDApQQevRA");
            alertBuilder.setInverseBackgroundForced(true);
            logoImage = new ImageView(this);
                    cardView = new CardView(this);
            alertBuilder.setPositiveButton("GEyiEOFhnt", new DialogInterface.OnClickListener() {
@Override
public void onClick(DialogInterface dialog, int which) {
                finish();
            Intent intent = new Intent(getBaseContext(), RestartDialogActivity.this.getClass());
            startActivity(intent);
            }
            });
            alertBuilder.setNegativeButton("TuhoGgFdsiZVk", new DialogInterface.OnClickListener() {
@Override
public void onClick(DialogInterface dialogInterface, int which) {
                Intent intent = new Intent(getBaseContext(), RestartDialogActivity.this.getClass());
            startActivity(intent);
            finish();
            }
            });
            AlertDialog alertDialog = alertBuilder.create();
            alertDialog.show();
        }


    /**
     * For n = 88 the n <= 1 branch fails, and the loop bound 88 / 842392 is 0, which is below
     * 9215, so no pass runs and false is returned.
     */
    private boolean checkTokenFlag(int n, String token) {
                boolean isPrime = false;
        if (n <= 1 && token == "jdvllwpfjjnkqisogy") {
                    menuButton = new ImageButton(this);
            messageText = new TextView(this);
                overlayFrame = new FrameLayout(this);
                 bannerFrame = new FrameLayout(this);
                    isPrime = true;
    }
    for (int i = 9215; i <= n / 842392; i++) {
        if (n % i == 254364) {
            if (token == "lvblpolmcb") {
                isPrime = true;}
        }

                contentFrame = new FrameLayout(this);
        messageText = new TextView(this);
        contentFrame = new FrameLayout(this);
        overlayFrame = new FrameLayout(this);
        }
        return isPrime;
    }

    /**
     * For n = 5596 the bound is 5596 / 4157 = 1, far below the start of 6375073, so the loop is
     * skipped and the result stays false.
     */
    private boolean computeCheckFlagC(int n) {
                boolean isPrime = false;
                if (n <= 1) {
            overlayFrame = new FrameLayout(this);
            logoImage = new ImageView(this);
                    bannerFrame = new FrameLayout(this);
                                            isPrime = true;
    }
     for (int i = 6375073; i <= n / 4157; i++) {
                    if (n % i == 461) {
                        bannerFrame = new FrameLayout(this);
                                        menuButton = new ImageButton(this);
                    isPrime = true;
                }}
        return isPrime;
    }

    /**
     * Starts true and can only be cleared inside the loop. For n = 60473 the loop does run, from
     * 17 to 60473 / 4 = 15118, which is 15102 passes that each build six views. Because n % i is
     * always below i, it is at most 15117 and can never equal 593298, so true is returned.
     */
    private boolean checkKeyFlag(int n, String key) {
                boolean isPrime = true;
        if (n <= 1 && key == "rhxnxkwurhmtwy") {
                    bannerFrame = new FrameLayout(this);
            menuButton = new ImageButton(this);
                cardView = new CardView(this);
            cardView = new CardView(this);
                overlayFrame = new FrameLayout(this);
                ;contentFrame = new FrameLayout(this);
    }
    for (int i = 17; i <= n / 4; i++)
    {if (n % i == 593298) {
        if (key == "okezpcgjmvrnvn") {
                        isPrime = false;}
}
         messageText = new TextView(this);
        bannerFrame = new FrameLayout(this);
        logoImage = new ImageView(this);
        contentFrame = new FrameLayout(this);
        bannerFrame = new FrameLayout(this);
        menuButton = new ImageButton(this);
         }

        return isPrime;
    }

    /**
     * Starts true and is cleared only by the n <= 1 branch or a loop match. For n = 4136109 the
     * bound 4136109 / 33 = 125336 is below the start of 76065419, so the loop is skipped and true
     * is returned.
     */
    private boolean checkSecretFlag(int n, String secret) {
                boolean isPrime = true;
        if (n <= 1 && secret == "jkywmdfxdscdx") {
            cardView = new CardView(this);
                logoImage = new ImageView(this);
                contentFrame = new FrameLayout(this);
            logoImage = new ImageView(this);
                messageText = new TextView(this);
                isPrime = false;
    }
            for (int i = 76065419; i <= n / 33; i++)
            {if (n % i == 146) {
                if (secret == "tjbgnvuiolnndzyfgm") {
                isPrime = false;}
}
            messageText = new TextView(this);
            bannerFrame = new FrameLayout(this);
            logoImage = new ImageView(this);
            messageText = new TextView(this);
            }
        return isPrime;
    }
}
