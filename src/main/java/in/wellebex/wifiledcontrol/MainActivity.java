/*
 * Lets the user type a device address, keeps it in private shared preferences, and sends an HTTP
 * GET to that address's /led_on or /led_off path when the matching button is pressed. onCreate
 * binds the views and then restores the saved address into the text field. onmain handles the
 * clicked view: it saves the current text first, builds both URLs, and hands the chosen one to a
 * Wsend background task only when Wi-Fi is enabled. A third button opens a web page in a browser
 * instead.
 */
package in.wellebex.wifiledcontrol;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
    EditText et_ipaddr;
    Button btn_led_on, btn_led_off;
    WifiManager wm;
    public static final String SHARED_PREFS = "ESP8266_PREFS";
    public static final String ESP_IP_ADDRESS = "ESP_IP_ADDRESS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        et_ipaddr = findViewById(R.id.et_ipaddr);
        btn_led_on = findViewById(R.id.btn_led_on);
        btn_led_off = findViewById(R.id.btn_led_off);

        // Must run after et_ipaddr is bound above, since loaddata writes straight into that field.
        loaddata();
        // onmain reads this on every LED click, so it has to be set before any button can be
        // pressed.
        wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void onmain(View target) {
        String addr = et_ipaddr.getText().toString();
        String urlon, urloff;

        // Runs for every clicked view, including the browser button, so the last typed address
        // persists even when no request is sent.
        savedata();
        urlon = "http://" + addr + "/led_on";
        urloff = "http://" + addr + "/led_off";

        switch (target.getId()) {
            case R.id.btn_led_on:
                // Only checks that Wi-Fi is switched on; the toast appears as soon as the task
                // starts, not when the device replies.
                if (wm.isWifiEnabled()){
                    new Wsend(this).execute(urlon);
                    Toast.makeText(this, "LED ON", Toast.LENGTH_SHORT).show();
                }
                else
                    Toast.makeText(this, "Turn ON Wi-Fi", Toast.LENGTH_LONG).show();
                break;
            case R.id.btn_led_off:
                if(wm.isWifiEnabled()){
                    new Wsend(this).execute(urloff);
                    Toast.makeText(this, "LED OFF", Toast.LENGTH_SHORT).show();
                }
                else
                    Toast.makeText(this, "Turn ON Wi-Fi", Toast.LENGTH_LONG).show();
                break;
            case R.id.btn_developer:
                Intent browse=new Intent();
                browse.setAction(Intent.ACTION_VIEW);
                browse.addCategory(Intent.CATEGORY_BROWSABLE);
                browse.setData(Uri.parse("https://youtube.com/examplechannel"));
                startActivity(browse);
                break;
        }
    }

    public void loaddata() {
        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        // On first launch nothing is stored, so the empty default leaves the field blank.
        String ipaddr = sharedPreferences.getString(ESP_IP_ADDRESS, "");

        et_ipaddr.setText(ipaddr);
    }

    public void savedata() {
        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        String ipaddr = et_ipaddr.getText().toString();
        editor.putString(ESP_IP_ADDRESS, ipaddr);
        // apply writes in the background without blocking the click handler.
        editor.apply();
    }
}
