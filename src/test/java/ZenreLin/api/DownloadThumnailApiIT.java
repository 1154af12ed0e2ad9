/*
 * Integration tests that call the deployed service over HTTP and check each response against what
 * the googChromeExtension class's methods return for the arguments the service passes them. The
 * open helper builds the request, get also requires status 200, body reads the raw bytes and text
 * decodes them as UTF-8. Each test pairs a successful request with one that leaves out the first
 * argument and must fail with status 500.
 */
package ZenreLin.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Test;

/* Tests of the resources over HTTP, against the service as Jetty deploys it */
public class DownloadThumnailApiIT {

    /**
     * Base64 header value; the tests expect the service to read the user "jdoe" from it.
     */
    private static final String UPTICK = uptick("id=jdoe@example.com;ts=1");

    /**
     * Encodes the UTF-8 bytes with standard Base64, the form the x-uberproxy-uptick header
     * carries.
     */
    private static String uptick(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The port comes from the jetty.port system property. The header is left off when uptick is
     * null, so tests can cover the no-header case. Nothing is sent until the response code or
     * stream is first asked for.
     */
    private static HttpURLConnection open(String pathAndQuery, String uptick) throws IOException {
        URL url = new URL("http://localhost:" + System.getProperty("jetty.port") + "/WaymoService/WaymoDetails" + pathAndQuery);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        if (uptick != null) {
            connection.setRequestProperty("x-uberproxy-uptick", uptick);
        }
        return connection;
    }

    /**
     * Asserting 200 here means callers read a body only from a successful response.
     */
    private static HttpURLConnection get(String pathAndQuery, String uptick) throws IOException {
        HttpURLConnection connection = open(pathAndQuery, uptick);
        assertEquals(200, connection.getResponseCode());
        return connection;
    }

    private static byte[] body(HttpURLConnection connection) throws IOException {
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at end of stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static String text(String pathAndQuery, String uptick) throws IOException {
        return new String(body(get(pathAndQuery, uptick)), StandardCharsets.UTF_8);
    }

    @Test
    public void imagesSendsThePartsFileUnderItsName() throws IOException {
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        // DownloadMEP resolves the part name plus ".png" in this same plm.files folder, so the
        // file written here is the one /Images?PartName=P-100 must send back.
        File folder = new File(System.getProperty("plm.files"));
        folder.mkdirs();
        Files.write(new File(folder, "P-100.png").toPath(), image);
        HttpURLConnection connection = get("/Images?PartName=P-100", UPTICK);
        assertEquals("attachment;filename=P-100.png", connection.getHeaderField("Content-Disposition"));
        assertArrayEquals(image, body(connection));
    }

    @Test
    public void userDetails() throws IOException {
        assertEquals("getUserDetails: jdoe", text("/UserDetails", UPTICK));
    }

    @Test
    public void partDetails() throws IOException {
        assertEquals("getPartDetails: P-100, jdoe, w, i, k",
                text("/PartDetails?PartName=P-100&WaymoURL=w&ImageURL=i&PhaseKey=k", UPTICK));
        // Without PartName, line in googChromeExtension gets a null first argument and throws
        // IllegalArgumentException; the test expects that to reach the client as 500.
        assertEquals(500, open("/PartDetails?WaymoURL=w", UPTICK).getResponseCode());
    }

    @Test
    public void attributeDetails() throws IOException {
        // Sent without the header: the expected text has only object id and functionality, so no
        // user is passed.
        assertEquals("getAllAttributeDetails: 1.2.3, Release", text("/AttributeDetails?ObjectId=1.2.3&Functionality=Release", null));
        assertEquals(500, open("/AttributeDetails?Functionality=Release", null).getResponseCode());
    }

    @Test
    public void createWPN() throws IOException {
        assertEquals("createWPN: 1.2.3, a part, WPN-1, jdoe", text("/createWPN?ObjectId=1.2.3&Description=a%20part&WPNName=WPN-1", UPTICK));
        assertEquals(500, open("/createWPN?WPNName=WPN-1", UPTICK).getResponseCode());
    }

    @Test
    public void getJSONTask() throws IOException {
        HttpURLConnection connection = get("/getJSONTask?Functionality=Review", UPTICK);
        assertEquals("application/json", connection.getContentType());
        // Built by getActiveAndTasksToBeAcceptedOfContextUser from the user and the functionality,
        // with each value quoted and escaped as a JSON string.
        assertEquals("{\"user\":\"jdoe\",\"functionality\":\"Review\"}", new String(body(connection), StandardCharsets.UTF_8));
    }

    @Test
    public void dataSheetDetails() throws IOException {
        assertEquals("getIHSURLHistory: 1.2.3", text("/DataSheetDetails?ObjectId=1.2.3", null));
        assertEquals(500, open("/DataSheetDetails", null).getResponseCode());
    }

    @Test
    public void affectedItems() throws IOException {
        assertEquals("getAffectedItemList: 1.2.3, jdoe", text("/getAffectedItems?ObjectId=1.2.3", UPTICK));
        assertEquals(500, open("/getAffectedItems", UPTICK).getResponseCode());
    }

    @Test
    public void userIsEmptyWithoutHeaderOrWithoutAtSign() throws IOException {
        assertEquals("getUserDetails: ", text("/UserDetails", null));
        // The header here has no at sign, and the test expects an empty user, the same as with no
        // header.
        assertEquals("getUserDetails: ", text("/UserDetails", uptick("id=jdoe;ts=1")));
    }
}
