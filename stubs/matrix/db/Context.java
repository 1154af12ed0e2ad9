/* Stand-in for the PLM server's API: a session on the server, which the stand-in does not keep */
package matrix.db;

public class Context {
}
