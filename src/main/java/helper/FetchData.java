/*
 * Posts a form-encoded string to a URL and returns the whole reply as one string, or null on any
 * failure.
 */
package helper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;

public class FetchData {
    BufferedReader reader;
    String text;

    public String getJSON(String strURL, String data) throws JSONException {

        try {
            URL url = new URL(strURL);
            // The "server" system property (e.g. http://127.0.0.1:8080) replaces scheme and host.
            if (System.getProperty("server") != null) url = new URL(System.getProperty("server") + url.getFile());
            URLConnection conn = url.openConnection();
            // Setting doOutput makes an HttpURLConnection send a POST, and it must be set before
            // the output stream is opened.
            conn.setDoOutput(true);
            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
            wr.write(data);
            wr.flush();
            // The body is written and closed before getInputStream sends the request and reads the
            // reply.
            wr.close();
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            // readLine drops line breaks, so a multi-line reply comes back joined with no
            // separator.
            StringBuilder sb = new StringBuilder();
            String line = null;

            // Read Server Response
            while ((line = reader.readLine()) != null) {
                // Append server response in string
                sb.append(line);
            }
            reader.close();
            text = sb.toString();
            return text;

        } catch (Exception ex) {
            // Any error, such as a network failure or an error status from the server, prints the
            // trace and returns null, so callers must handle null.
            ex.printStackTrace();
            return null;
        }
    }
}
