/*
 * Shows five alert dialogs as soon as the activity is created, and each dialog's positive or
 * negative button closes this activity and starts a fresh instance of the same class, which shows
 * the dialogs again. onCreate also fills five boolean fields from private check methods called
 * with constant arguments, then resets the view fields and the isReady and isDialogShown flags.
 * The methods share state only through instance fields, each assignment replacing the object
 * stored before; onResume later replaces two view fields and sets isDialogShown.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class ExitPromptActivity extends AppCompatActivity {
   private boolean isFirstLaunch;
   public boolean isReady;
   public boolean isDialogShown;
   public boolean isOnline;
   private boolean isNetworkAvailable;
   private boolean isLoaded;
   public boolean isSoundEnabled;
   private ImageView adImageView;
   private ImageButton closeButton;
   public ImageButton actionButton;
   private LinearLayout containerLayout;
   private ImageButton shareButton;
   public TextView titleText;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The layout is set before any dialog is built, so the dialogs open over this activity's
      // content.
      this.setContentView(R.layout.activity_exit_prompt);
      // Each show() returns as soon as its dialog is displayed, without waiting for a button
      // press, so all five dialogs are open by the time onCreate ends.
      this.showRestartDialog();
      this.showExitDialog();
      this.showConfirmDialog();
      // With these constants the traced results are isOnline true, isFirstLaunch true,
      // isNetworkAvailable false, isLoaded false and isSoundEnabled false.
      this.isOnline = this.validateToken(353738, "ssxnvKzYbi");
      this.showUpdateDialog();
      this.isFirstLaunch = this.checkThreshold(54512);
      this.isNetworkAvailable = this.verifyKey(813797, "owRzmcWtuhORjYVKPnzG");
      this.showNoticeDialog();
      this.isLoaded = this.checkRange(627174);
      this.isSoundEnabled = this.checkLimit(3158943);
      // These assignments run after every helper, so they set the state onCreate leaves behind:
      // isReady and isDialogShown end false, and each view field holds the object made here,
      // whatever the helpers stored.
      this.isReady = false;
      this.containerLayout = new LinearLayout(this);
      this.shareButton = new ImageButton(this);
      this.actionButton = new ImageButton(this);
      this.titleText = new TextView(this);
      this.isDialogShown = false;
      this.adImageView = new ImageView(this);
      this.closeButton = new ImageButton(this);
   }

   /**
    * Builds a cancelable dialog whose two buttons both restart this activity; isReady is set true
    * and then false before the buttons are attached, so it ends false.
    */
   private void showRestartDialog() {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      // A cancelable dialog can be dismissed with the back key without running either listener, in
      // which case no restart happens.
      builder.setCancelable(true);
      builder.setTitle("zliWeqdVJgH");
      builder.setMessage("jabxksFQToYtZnGWHVu");
      builder.setInverseBackgroundForced(true);
      this.isReady = true;
      this.adImageView = new ImageView(this);
      this.isDialogShown = false;
      this.closeButton = new ImageButton(this);
      this.isReady = false;
      builder.setPositiveButton("tnGOtZpxCcHapZiUVo", new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int id) {
            // finish() only marks the activity for closing and returns, so the startActivity call
            // below still runs; the intent targets getClass(), so the runtime class of this
            // instance is what gets relaunched.
            ExitPromptActivity.this.finish();
            Intent i = new Intent(ExitPromptActivity.this.getBaseContext(), ExitPromptActivity.this.getClass());
            ExitPromptActivity.this.startActivity(i);
         }
      });
      builder.setNegativeButton("WZYPyPseSGlFIDoWZgI", new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int id) {
            // The same work in the opposite order, starting the new instance before finishing this
            // one; either order leaves one new instance running.
            Intent i = new Intent(ExitPromptActivity.this.getBaseContext(), ExitPromptActivity.this.getClass());
            ExitPromptActivity.this.startActivity(i);
            ExitPromptActivity.this.finish();
         }
      });
      AlertDialog alertDialog = builder.create();
      alertDialog.show();
   }

   /**
    * Same restart dialog as showRestartDialog with different text; apart from the dialog, it only
    * replaces closeButton.
    */
   private void showExitDialog() {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setCancelable(true);
      builder.setTitle("FNwKgzPSVFghAS");
      builder.setMessage("GIQrdTcGKC");
      builder.setInverseBackgroundForced(true);
      this.closeButton = new ImageButton(this);
      builder.setPositiveButton("CjFGnpBxqVli", new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int id) {
            ExitPromptActivity.this.finish();
            Intent i = new Intent(ExitPromptActivity.this.getBaseContext(), ExitPromptActivity.this.getClass());
            ExitPromptActivity.this.startActivity(i);
         }
      });
      builder.setNegativeButton("IdbkUnbJAEidyMDKMZCQ", new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int id) {
            Intent i = new Intent(ExitPromptActivity.this.getBaseContext(), ExitPromptActivity.this.getClass());
            ExitPromptActivity.this.startActivity(i);
            ExitPromptActivity.this.finish();
         }
      });
      AlertDialog alertDialog = builder.create();
      alertDialog.show();
   }

   /**
    * Same restart dialog pattern; besides the dialog it replaces adImageView and containerLayout.
    */
   private void showConfirmDialog() {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setCancelable(true);
      builder.setTitle("NyDXOlVqqdP");
      builder.setMessage("JHgnrZQfTzUdrS");
      builder.setInverseBackgroundForced(true);
      this.adImageView = new ImageView(this);
      this.containerLayout = new LinearLayout(this);
      builder.setPositiveButton("XhplAzmEjeWJeH", new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int id) {
            ExitPromptActivity.this.finish();
            Intent i = new Intent(ExitPromptActivity.this.getBaseContext(), ExitPromptActivity.this.getClass());
            ExitPromptActivity.this.startActivity(i);
         }
      });
      builder.setNegativeButton("cwfciulONkwW", new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int id) {
            Intent i = new Intent(ExitPromptActivity.this.getBaseContext(), ExitPromptActivity.this.getClass());
            ExitPromptActivity.this.startActivity(i);
            ExitPromptActivity.this.finish();
         }
      });
      AlertDialog alertDialog = builder.create();
      alertDialog.show();
   }

   /**
    * Returns true for every input, since no branch changes the result. For the call in onCreate
    * the loop bound is 353738 / 131 = 2700, below the start value 99915793, so the loop body does
    * not run.
    */
   private boolean validateToken(int targetValue, String keyWord) {
      if (targetValue <= 1 && keyWord == "aceimwzliorechiiy") {
         this.closeButton = new ImageButton(this);
      }

      for(int i = 99915793; i <= targetValue / 131; ++i) {
         if (targetValue % i == 2) {
         }

         this.adImageView = new ImageView(this);
         this.adImageView = new ImageView(this);
         this.isDialogShown = true;
      }

      return true;
   }

   /**
    * Same restart dialog pattern; it also replaces shareButton, adImageView and closeButton.
    */
   private void showUpdateDialog() {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setCancelable(true);
      builder.setTitle("AgwBMRFtTQvDPYy");
      builder.setMessage("EDpLBTsQzooWomNCMrQ");
      builder.setInverseBackgroundForced(true);
      this.shareButton = new ImageButton(this);
      this.adImageView = new ImageView(this);
      this.closeButton = new ImageButton(this);
      builder.setPositiveButton("mBHMALGTSpYlJ", new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int id) {
            ExitPromptActivity.this.finish();
            Intent i = new Intent(ExitPromptActivity.this.getBaseContext(), ExitPromptActivity.this.getClass());
            ExitPromptActivity.this.startActivity(i);
         }
      });
      builder.setNegativeButton("HhbXTqECceRBxI", new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int id) {
            Intent i = new Intent(ExitPromptActivity.this.getBaseContext(), ExitPromptActivity.this.getClass());
            ExitPromptActivity.this.startActivity(i);
            ExitPromptActivity.this.finish();
         }
      });
      AlertDialog alertDialog = builder.create();
      alertDialog.show();
   }

   /**
    * The result starts true. Only inputs of 1 or less set it false, and a loop step with remainder
    * 3104 can set it back to true. For 54512 the bound is 54512 / 5 = 10902, under the start
    * 345544, so the result is true.
    */
   private boolean checkThreshold(int currentValue) {
      boolean isConditionMet = true;
      if (currentValue <= 1) {
         isConditionMet = false;
         this.closeButton = new ImageButton(this);
         this.adImageView = new ImageView(this);
         this.closeButton = new ImageButton(this);
         this.actionButton = new ImageButton(this);
         this.actionButton = new ImageButton(this);
      }

      for(int i = 345544; i <= currentValue / 5; ++i) {
         if (currentValue % i == 3104) {
            isConditionMet = true;
            this.shareButton = new ImageButton(this);
            this.closeButton = new ImageButton(this);
            this.isReady = false;
            this.titleText = new TextView(this);
            this.isReady = true;
            this.closeButton = new ImageButton(this);
         }
      }

      return isConditionMet;
   }

   /**
    * The result starts false and can only become true inside the loop. For 813797 the bound is
    * 813797 / 4557003 = 0 by integer division, so the loop is skipped and false is returned. The
    * writes in the first branch do not affect the result.
    */
   private boolean verifyKey(int keyValue, String secretKey) {
      if (keyValue <= 1 && secretKey == "agrgctnykr") {
         this.actionButton = new ImageButton(this);
         this.actionButton = new ImageButton(this);
         this.closeButton = new ImageButton(this);
         this.actionButton = new ImageButton(this);
         this.closeButton = new ImageButton(this);
         this.titleText = new TextView(this);
         this.shareButton = new ImageButton(this);
      }

      boolean isValid = false;

      for(int i = 467517; i <= keyValue / 4557003; ++i) {
         if (keyValue % i == 342279 && secretKey == "bodqbragaqgsbbjnj") {
            isValid = true;
         }

         this.containerLayout = new LinearLayout(this);
         this.isDialogShown = true;
         this.actionButton = new ImageButton(this);
         this.adImageView = new ImageView(this);
         this.titleText = new TextView(this);
      }

      return isValid;
   }

   /**
    * Same restart dialog pattern; containerLayout is replaced twice, and actionButton and
    * shareButton once each.
    */
   private void showNoticeDialog() {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setCancelable(true);
      builder.setTitle("wMnCjVuQjyheXvHwPddF");
      builder.setMessage("OuUOITOcfNCTFFum");
      builder.setInverseBackgroundForced(true);
      this.containerLayout = new LinearLayout(this);
      this.actionButton = new ImageButton(this);
      this.containerLayout = new LinearLayout(this);
      this.shareButton = new ImageButton(this);
      builder.setPositiveButton("ihHrYxQTigUhjT", new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int id) {
            ExitPromptActivity.this.finish();
            Intent i = new Intent(ExitPromptActivity.this.getBaseContext(), ExitPromptActivity.this.getClass());
            ExitPromptActivity.this.startActivity(i);
         }
      });
      builder.setNegativeButton("amihLxWkMLaKeHSKFyZz", new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int id) {
            Intent i = new Intent(ExitPromptActivity.this.getBaseContext(), ExitPromptActivity.this.getClass());
            ExitPromptActivity.this.startActivity(i);
            ExitPromptActivity.this.finish();
         }
      });
      AlertDialog alertDialog = builder.create();
      alertDialog.show();
   }

   /**
    * Returns true exactly when targetValue is 1 or less. For such values the loop bound
    * targetValue / 6338645 is at most 0, below the start 75, so nothing clears the flag. Larger
    * values start false, and the loop can only set false. For 627174 the result is false.
    */
   private boolean checkRange(int targetValue) {
      boolean isValid = false;
      if (targetValue <= 1) {
         isValid = true;
         this.closeButton = new ImageButton(this);
      }

      for(int i = 75; i <= targetValue / 6338645; ++i) {
         if (targetValue % i == 29) {
            isValid = false;
            this.adImageView = new ImageView(this);
            this.closeButton = new ImageButton(this);
            this.closeButton = new ImageButton(this);
            this.titleText = new TextView(this);
            this.actionButton = new ImageButton(this);
            this.containerLayout = new LinearLayout(this);
         }
      }

      return isValid;
   }

   /**
    * Inputs of 1 or less return true, because the loop bound is then at most 0. Otherwise only a
    * loop step with remainder 29818 sets the result. For 3158943 the bound is 3158943 / 649646 =
    * 4, far below the start 23234826, so the result is false.
    */
   private boolean checkLimit(int targetValue) {
      boolean isValid = false;
      if (targetValue <= 1) {
         isValid = true;
         this.actionButton = new ImageButton(this);
         this.titleText = new TextView(this);
         this.shareButton = new ImageButton(this);
         this.titleText = new TextView(this);
         this.isReady = true;
         this.shareButton = new ImageButton(this);
      }

      for(int i = 23234826; i <= targetValue / 649646; ++i) {
         if (targetValue % i == 29818) {
            isValid = true;
            this.shareButton = new ImageButton(this);
            this.shareButton = new ImageButton(this);
            this.containerLayout = new LinearLayout(this);
            this.isReady = false;
            this.containerLayout = new LinearLayout(this);
            this.adImageView = new ImageView(this);
            this.closeButton = new ImageButton(this);
         }
      }

      return isValid;
   }

   /**
    * Runs after onCreate and again each time the activity returns to the foreground. isDialogShown
    * therefore reads true once the activity is resumed, even though onCreate set it to false, and
    * shareButton and titleText get new objects each time.
    */
   @Override
   protected void onResume() {
      super.onResume();
      this.shareButton = new ImageButton(this);
      this.shareButton = new ImageButton(this);
      this.isDialogShown = true;
      this.titleText = new TextView(this);
   }
}
