/*
 * Performs one HTTP GET off the main thread for the URL passed to execute, and reads only the
 * first line of the response body. A URI, protocol or I/O failure turns the exception message into
 * the result. The sent flag, set only after a successful read, tells onPostExecute whether to show
 * that message as a toast.
 */
package in.wellebex.wifiledcontrol;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Wsend extends AsyncTask<String,Void,String> {
    Context context;
    /**
     * Set on the background thread and read later in onPostExecute on the main thread; it stays
     * false unless the whole read succeeds.
     */
    boolean sent;

    public Wsend(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... params) {

        String urlstr;
        // Only the first URL is used; any further arguments are ignored.
        urlstr = params[0];

        String result;
        HttpClient client = new DefaultHttpClient();
        HttpGet request;

        try {
            request = new HttpGet();
            request.setURI(new URI(urlstr));

            InputStream data = client.execute(request).getEntity().getContent();
            BufferedReader br = new BufferedReader(new InputStreamReader(data));
            // readLine returns null for an empty body, which still counts as sent, so no toast
            // appears.
            result = br.readLine();
            data.close();
            sent = true;
        }
        catch (URISyntaxException e) {
            e.printStackTrace();
            result = e.getMessage();
        }
        catch (ClientProtocolException e) {
            e.printStackTrace();
            result = e.getMessage();
        }
        catch (IOException e) {
            e.printStackTrace();
            result = e.getMessage();
        }
        finally {
            // Runs on success and failure alike, releasing the connections of the client created
            // for this one call.
            client.getConnectionManager().shutdown();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        // On failure the result is the exception message, which is shown to the user.
        if (!sent)
            Toast.makeText(context, result, Toast.LENGTH_LONG).show();
    }
}
