/* Stand-in for the PLM server's API: runs a program that is compiled in with the service */
package matrix.db;

public class JPO {

    /* Function to run the method of the named program, as the server runs it */
    public static Object invoke(Context context, String program, String[] initArgs, String method, String[] args, Class<?> returnType) throws Exception {
        Class<?> programClass = Class.forName(program);
        Object instance = programClass.getDeclaredConstructor().newInstance();
        Object result = programClass.getMethod(method, Context.class, String[].class).invoke(instance, context, args);
        return returnType.cast(result);
    }
}
