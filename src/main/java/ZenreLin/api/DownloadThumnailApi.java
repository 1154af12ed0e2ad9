/*
 * Exposes GET endpoints that pass request data to methods of a single JPO program and return what
 * they give back. Each endpoint puts its query parameters into a String array by position. Most
 * endpoints also add a user name taken from the uptick header. Each one then opens an anonymous
 * context, pushes PLMADM onto it and calls JPO.invoke with a method name. The returned String
 * becomes the response body, except in the image endpoint, which reads it as a file path and sends
 * that file as an attachment. No state is kept between requests, and any exception in the context
 * or invoke step is printed and becomes an empty 500 response.
 */
package ZenreLin.api;

import com.matrixone.apps.domain.util.ContextUtil;

import io.swagger.annotations.Api;

import java.io.File;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Response;

import matrix.db.Context;
import matrix.db.JPO;

@Path("/WaymoDetails")
@Api(description = "the DownloadThumnail API")
public class DownloadThumnailApi  {
    /**
     * The JPO reads its arguments by position, so the order here is part name first and user name
     * second.
     */
    @GET
    @Path("/Images")

    /* 
    Function to download the image file of a part 
    */
    @Produces({ "image/png", "image/jpg", "image/*" })
    public Response downloadFileWithGet(@HeaderParam("x-uberproxy-uptick") String uptick,@QueryParam("PartName") String name) {

        String result = "";
        // getUser runs before the try block, so a header that is not valid Base64 throws
        // IllegalArgumentException before the catch below can turn it into a 500.
        String Username = getUser(uptick);
        try{
            String[] argsnew = new String[2];
            argsnew[0] = name;
            argsnew[1] = Username;
            Context context = ContextUtil.getAnonymousContext();
            // The JPO runs under PLMADM pushed onto the anonymous context rather than under the
            // caller, so the caller's name reaches it only as an argument.
            ContextUtil.pushContext(context, "PLMADM", null, null);
            // The cast expects the invoked method to return a String; any other type throws
            // ClassCastException, which the catch turns into a 500.
            result = (String)JPO.invoke(context, "googChromeExtension",null, "DownloadMEP", argsnew, String.class);
            }
            catch(Exception e){
                System.out.println("The Exception is " + e);
                // The response has a status but no body, so the printed message above is the only
                // record of the cause.
                return Response.serverError().build();
        
            }
        // Passing a File to Response.ok lets the JAX-RS runtime stream the file's bytes. getName
        // keeps only the last path segment, so a result of dir/sub/pic.png is offered as pic.png.
        File fileDownload = new File (result);
        String FileName = fileDownload.getName();
        Response.ResponseBuilder response = Response.ok(fileDownload);
        response.header("Content-Disposition", "attachment;filename=" + FileName);
        return response.build();
      }

    @GET
    @Path("/UserDetails")

    /* 
    Function to get User details 
    */

    @Produces({ "text/plain" })
    public Response getloginedUser(@HeaderParam("x-uberproxy-uptick") String uptick) {
        String result = "";
        // If the header is missing or its decoded text holds no @, the JPO receives an empty
        // string as the user.
        String username = getUser(uptick);
        try{
            String[] argsnew = new String[1];
            argsnew[0] = username;
            Context context = ContextUtil.getAnonymousContext();
            ContextUtil.pushContext(context, "PLMADM", null, null);
            result = (String)JPO.invoke(context, "googChromeExtension",null, "getUserDetails", argsnew, String.class);
            }
            catch(Exception e){
                System.out.println("The Exception is " + e);
                return Response.serverError().build();
            }

        return Response.ok().entity(result).build();
    }

	@GET
    @Path("/PartDetails")
	
	/* 
    Function to get Part Details
    */
    @Produces({ "text/plain" })
    public Response PartDetails(@HeaderParam("x-uberproxy-uptick") String uptick,@QueryParam("PartName") String name,@QueryParam("WaymoURL") String WaymoURL,@QueryParam("ImageURL") String ImageURL ,@QueryParam("PhaseKey") String PhaseUniquekey) {
		
        String result = "";
        String Username = getUser(uptick);
        try{
            // There are five slots in a fixed order: part name, user, the two URLs and then the
            // phase key. A query parameter that is absent arrives as null in its slot.
            String[] argsnew = new String[5];
            argsnew[0] = name;
            argsnew[1] = Username;
            argsnew[2] = WaymoURL;
            argsnew[3] = ImageURL;
            argsnew[4] = PhaseUniquekey;

            Context context = ContextUtil.getAnonymousContext();
            ContextUtil.pushContext(context, "PLMADM", null, null);
            result = (String)JPO.invoke(context, "googChromeExtension",null, "getPartDetails", argsnew, String.class);
            }
            catch(Exception e){
                System.out.println("The Exception is " + e);
                return Response.serverError().build();
        }
        return Response.ok().entity(result).build();
    }  

    /**
     * This endpoint reads no header, so the JPO gets no user name, only the object id and the
     * functionality.
     */
    @GET
    @Path("/AttributeDetails")

    /* 
    Function to get Attribute values based on functionality 
    */

    @Produces({ "text/plain" })
    public Response getAttributeValues(@QueryParam("ObjectId") String objectid,@QueryParam("Functionality") String functionality) {

        String result = "";
        
        try{
            String[] argsnew = new String[2];
            argsnew[0] = objectid;
            argsnew[1] = functionality;
            Context context = ContextUtil.getAnonymousContext();
            ContextUtil.pushContext(context, "PLMADM", null, null);
            result = (String)JPO.invoke(context, "googChromeExtension", null, "getAllAttributeDetails", argsnew, String.class);
        } 
        catch(Exception e) {
                System.out.println("The Exception is " + e);      
                return Response.serverError().build();
        }

        return Response.ok().entity(result).build();
    } 

    @GET
    @Path("/createWPN")

    /* 
    Function to createWPN 
    */
   
    @Produces({ "text/plain" })
    public Response createWPNobject(@HeaderParam("x-uberproxy-uptick") String uptick,@QueryParam("ObjectId") String objectid,@QueryParam("Description") String Description,@QueryParam("WPNName") String name) {

        String result = "";
        String UserName = getUser(uptick);
        try{
            // The user goes last here, after object id, description and WPN name, whereas the part
            // endpoints put it second.
            String[] argsnew = new String[4];
            argsnew[0] = objectid;
            argsnew[1] = Description;
            argsnew[2] = name;
            argsnew[3] = UserName;
            Context context = ContextUtil.getAnonymousContext();
            ContextUtil.pushContext(context, "PLMADM", null, null);
            result = (String)JPO.invoke(context, "googChromeExtension", null, "createWPN", argsnew, String.class);
        }
        catch(Exception e){
                System.out.println("The Exception is " + e);
                return Response.serverError().build();
         
        }

        return Response.ok().entity(result).build();
    } 

    /**
     * The JPO string is returned unchanged under a JSON media type, so it has to be JSON text
     * already. Here the user comes first and the functionality second.
     */
    @GET
    @Path("/getJSONTask")

    /* 
    Function to getJSONTask 
    */
   
    @Produces({ "application/json" })
    public Response getJSONTask(@HeaderParam("x-uberproxy-uptick") String uptick, @QueryParam("Functionality") String Task) {

        String result = "";
        String UserName = getUser(uptick);
        try{
            String[] argsnew = new String[2];
            argsnew[0] = UserName;
            argsnew[1] = Task;
            Context context = ContextUtil.getAnonymousContext();
            ContextUtil.pushContext(context, "PLMADM", null, null);
            result = (String)JPO.invoke(context, "googChromeExtension", null, "getActiveAndTasksToBeAcceptedOfContextUser", argsnew, String.class);
        }
        catch(Exception e){
                System.out.println("The Exception is " + e);
                return Response.serverError().build();
         
        }

        return Response.ok().entity(result).build();
    }

    /* 
    Function to get IHS URL Details 
    */
    @GET
    @Path("/DataSheetDetails")
    
    @Produces({ "text/plain" })
    public Response getIHSDataSheetURL(@QueryParam("ObjectId") String objectid) {

        // No header is read here, so the object id is the only argument the JPO receives.
        String result = "";
        
        try{
            String[] argsnew = new String[1];
            argsnew[0] = objectid;
            Context context = ContextUtil.getAnonymousContext();
            ContextUtil.pushContext(context, "PLMADM", null, null);
            result = (String)JPO.invoke(context, "googChromeExtension", null, "getIHSURLHistory", argsnew, String.class);
        } 
        catch(Exception e) {
                System.out.println("The Exception is " + e);      
                return Response.serverError().build();
        }

        return Response.ok().entity(result).build();
    }
    
    @GET
    @Path("/getAffectedItems")

    /* 
    Function to get the affected items
    */

    @Produces({ "text/plain" })
    public Response getAffectedItems(@HeaderParam("x-uberproxy-uptick") String uptick,@QueryParam("ObjectId") String objectid) {

        String result = "";
        String UserName = getUser(uptick);
        try{
            // The object id comes first and the user second, the reverse of the order the task
            // endpoint uses.
            String[] argsnew = new String[2];
            argsnew[0] = objectid;
            argsnew[1] = UserName;
            Context context = ContextUtil.getAnonymousContext();
            ContextUtil.pushContext(context, "PLMADM", null, null);
            result = (String)JPO.invoke(context, "googChromeExtension", null, "getAffectedItemList", argsnew, String.class);
        } 
        catch(Exception e){
                System.out.println("The Exception is " + e);
                return Response.serverError().build();
        }

        return Response.ok().entity(result).build();
    } 
	/* 
    Function to get User Name based on Uptick
    */
    private String getUser(String uptick){
        
        // A null header skips decoding and yields an empty name. An empty header decodes to empty
        // text, which has no @ and so also yields an empty name.
        if(uptick != null && uptick != "") {
            // No charset is given, so the decoded bytes are read with the platform default
            // charset.
            String decodedUptick  = new String(Base64.getDecoder().decode(uptick));
            // find returns the first run of letters, digits, hyphens, underscores and dots that
            // ends right before an @. For decoded text k:abc@rest, the colon breaks the run, so
            // the match is abc@ and the replace leaves abc.
            Pattern pattern = Pattern.compile("[0-9\\-_.A-Za-z]*@");
            Matcher matcher = pattern.matcher(decodedUptick);
            if (matcher.find()) {
                return matcher.group().replace("@", "");
            }
            // Text with no @ gives an empty string rather than null, so every endpoint passes a
            // non-null user to the JPO.
            return "";
        }
        return "";
    }
}
