/*
 * Shows the text of a raw resource and returns the user's choice. The right button finishes with
 * RESULT_OK and the left one with RESULT_CANCELED. LoginActivity opens this screen before account
 * creation and moves on to CreateAccountActivity only on RESULT_OK. The resource is read once,
 * synchronously, in onCreate.
 */
package com.tutk.P2PCam264.DELUX.pad.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tutk.P2PCam264.receiver.BaseActivity;
import com.tutk.dialog.CustomedProgressDialog;
import com.wwm.nightowlx.pad.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TermUseActivity extends BaseActivity implements View.OnClickListener {

    private TextView contentView;

    private Handler handler=new Handler();

    CustomedProgressDialog loading =null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term_use);

        contentView = (TextView)findViewById(R.id.tv_content);
        Button leftButton = (Button) findViewById(R.id.btn_left);
        leftButton.setOnClickListener(this);

        Button rightButton = (Button) findViewById(R.id.btn_right);
        rightButton.setOnClickListener(this);

        InputStream inputStream = getResources().openRawResource(R.raw.eula_for_app);
        // Read on the UI thread before the text is shown.
        String content = readStream(inputStream);
        contentView.setText(content);
    }

    /**
     * Reads line by line and adds "\n" after each line, so line endings come out uniform and the
     * result ends with a newline. For example, "a\r\nb" becomes "a\nb\n". On an IOException, the
     * lines read so far are returned. Closing the BufferedReader also closes the reader and stream
     * it wraps.
     */
    private String readStream(InputStream is) {
        InputStreamReader isr;
        BufferedReader br = null;
        StringBuilder builder = new StringBuilder();
        String line;
        try {
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            while((line = br.readLine()) != null){
                builder.append(line).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(br != null){
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return builder.toString();
    }
    public void openLoading(){
        // Posts the work to the handler's thread, so this can be called from any thread.
        if(handler != null){
            handler.post(new TermUseShowLoading(this));
        }
    }

    public void closeLoading(){
        if(handler != null){
            handler.post(new TermUseHideLoading(this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_left:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            case R.id.btn_right:
                setResult(Activity.RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes the call on to super.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
