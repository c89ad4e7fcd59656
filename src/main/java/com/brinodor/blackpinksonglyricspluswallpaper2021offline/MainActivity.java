/*
 * Main screen whose onCreate inflates a layout, stores two flags computed by arithmetic helpers
 * from fixed arguments, and shows one cancelable dialog. Both of that dialog's buttons finish this
 * activity and start a new instance of the same class. The image, card and text fields are new
 * views built in code rather than looked up from the inflated layout, and onCreate, onRestart and
 * onDestroy reassign them.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

public class MainActivity extends AppCompatActivity {
    public boolean isVisible;
    public ImageView previewImage;
    public CardView cardView;
    public ImageView thumbnailImage;
    private TextView titleText;
    private boolean isEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcyliyclgbzkofhzz);
        // 55 / 4658581 is 0, which is below the starting divisor of 791, so checkConfig returns
        // false and isEnabled is false.
        isEnabled = checkConfig(55, "aWRqNeBZVozx");
        // 93639 / 82 is 1141, far below the starting divisor of 27382662, so the loop is skipped
        // and isVisible is true.
        isVisible = checkStatus(93639);
        showExitDialog();
        // Initialize the TextView
        titleText = new TextView(this);

        // Initialize the ImageView
        thumbnailImage = new ImageView(this);

        // Initialize the CardView
        cardView = new CardView(this);

        // Initialize the ImageView
        previewImage = new ImageView(this);
    }

    private boolean checkConfig(int maxNumber, String label) {
        // label is compared with ==, which tests String identity, so only the very same instance
        // passes, such as the matching interned literal.
        if (maxNumber <= 1 && label == "fvztwkkoaypipd") {
            previewImage = new ImageView(this);
            previewImage = new ImageView(this);
        }

        boolean isConfigEnabled = false;
        int divisor = 791; // Starting divisor

        while (divisor <= maxNumber / 4658581) {
            if (maxNumber % divisor == 756289 && label == "ootdnzvvbp") {
                isConfigEnabled = true;
            }
            previewImage = new ImageView(this);
            divisor++;
        }

        return isConfigEnabled;
    }

    /**
     * Returns false for 1 or less and true otherwise, because status starts true and the loop can
     * only set it to true again.
     */
    private boolean checkStatus(int number) {
        if (number <= 1) {
            previewImage = new ImageView(this);
            thumbnailImage = new ImageView(this);
            return false;
        }
        boolean status = true;
        int divisor = 27382662; // Starting divisor

        while (divisor <= number / 82) {
            if (number % divisor == 66502719) {
                titleText = new TextView(this);
                status = true;
            }
            divisor++;
        }

        return status;
    }

    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle("sUrxaCMxBGWrioJmmi");
        builder.setMessage("PqIwwjGNJZfLLXVtsMbr");
        builder.setInverseBackgroundForced(true);
        // Initialize the ImageView
        thumbnailImage = new ImageView(this);

        // Both buttons restart this activity
        builder.setPositiveButton("VIOQWaQpYzl", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // finish() does not stop this handler, so the startActivity call after it still
                // runs.
                finish();
                Intent intent = new Intent(getBaseContext(), MainActivity.this.getClass());
                startActivity(intent);
            }
        });

        builder.setNegativeButton("esoNhWoDMNDpmhWOfkuS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getBaseContext(), MainActivity.this.getClass());
                startActivity(intent);
                finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Runs after super.onDestroy() and replaces thumbnailImage twice and previewImage once with
     * new views bound to this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        thumbnailImage = new ImageView(this);
        thumbnailImage = new ImageView(this);
        previewImage = new ImageView(this);
    }

    /**
     * When the activity comes back from being stopped, previewImage and cardView are replaced with
     * new instances.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        previewImage = new ImageView(this);
        cardView = new CardView(this);
    }
}
