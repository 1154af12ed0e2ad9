/*
Stand-in for the program of the same name on the PLM server: each method answers
with the values that reached it, in the order the service packs them, and fails
when the object it is asked about is not named
*/
import java.io.File;

import matrix.db.Context;

public class googChromeExtension {

    /* Function to get the path of a part's image file: args are part name, user */
    public String DownloadMEP(Context context, String[] args) {
        return new File(System.getProperty("plm.files"), args[0] + ".png").getPath();
    }

    /* Function to get User details: args are user */
    public String getUserDetails(Context context, String[] args) {
        return line("getUserDetails", args);
    }

    /* Function to get Part Details: args are part name, user, Waymo URL, image URL, phase key */
    public String getPartDetails(Context context, String[] args) {
        return line("getPartDetails", args);
    }

    /* Function to get Attribute values: args are object id, functionality */
    public String getAllAttributeDetails(Context context, String[] args) {
        return line("getAllAttributeDetails", args);
    }

    /* Function to createWPN: args are object id, description, WPN name, user */
    public String createWPN(Context context, String[] args) {
        return line("createWPN", args);
    }

    /* Function to get the tasks of a user as JSON: args are user, functionality */
    public String getActiveAndTasksToBeAcceptedOfContextUser(Context context, String[] args) {
        return "{\"user\":" + json(args[0]) + ",\"functionality\":" + json(args[1]) + "}";
    }

    /* Function to get IHS URL Details: args are object id */
    public String getIHSURLHistory(Context context, String[] args) {
        return line("getIHSURLHistory", args);
    }

    /* Function to get the affected items: args are object id, user */
    public String getAffectedItemList(Context context, String[] args) {
        return line("getAffectedItemList", args);
    }

    private static String line(String method, String[] args) {
        if (args[0] == null) {
            throw new IllegalArgumentException(method + ": no object named");
        }
        return method + ": " + String.join(", ", args);
    }

    private static String json(String value) {
        return value == null ? "null" : "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
