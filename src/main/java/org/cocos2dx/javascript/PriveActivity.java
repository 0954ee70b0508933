/*
 * Gates the app behind a one-time privacy consent: onCreate reads the stored "isOK" flag and
 * either forwards straight to AppActivity or shows a consent dialog. Agreeing saves the flag and
 * forwards; refusing ends the process. The static preferences and editor are assigned in onCreate
 * before the dialog's handlers can use them.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

public class PriveActivity extends Activity {

    public static SharedPreferences sp;
    public static SharedPreferences.Editor editor;

    private void showPrivacyDialog() {

        TextView tv = new TextView(this);
        tv.setText(Html.fromHtml("\n" + "请务必仔细阅读<a href='https://notes.example/s/privacy'>《隐私政策》</a>\n" + "                如果您同意该协议，请点击“同意”按钮，开始接受我们的服务"));
        tv.setMovementMethod(ScrollingMovementMethod.getInstance());
        // This replaces the scrolling method set just above, so the text view keeps only link
        // handling.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        AlertDialog.Builder builder = new AlertDialog.Builder(PriveActivity.this);
        // Back presses and outside taps cannot dismiss the dialog, so the user must pick a button.
        builder.setCancelable(false);
        tv.setPadding(50, 50, 50, 50);
        builder.setView(tv);
        builder.setTitle("隐私协议");
        builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Kills the whole process, not just this activity.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                editor.putBoolean("isOK", true);
                // commit writes synchronously, so the flag is stored before the next screen
                // starts.
                editor.commit();
                goToActivity();
            }
        });
        builder.create().show();
    }

    private void goToActivity() {
        Intent intent = new Intent(this, AppActivity.class);
        startActivity(intent);
        // Finishing removes this screen, so Back from AppActivity does not return here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = getSharedPreferences("spUtils", MODE_PRIVATE);
        editor = sp.edit();
        // Defaults to false, so a first launch shows the dialog.
        if (sp.getBoolean("isOK", false)) {
            goToActivity();
        } else {
            showPrivacyDialog();
        }
    }
}
