/*
 * Registers the JAX-RS application and roots all of its resource paths at the path given in the
 * annotation.
 */
package ZenreLin;

import javax.ws.rs.ApplicationPath;
import javax.ws.rs.core.Application;

@ApplicationPath("/WaymoService")
public class RestApplication extends Application {
    public RestApplication(){
        }
 }
