// Part of the back end's stand-in server (see StandInServer): one area's paths. Every public class
// of this package whose name ends in "Routes" and that implements this interface is found and
// registered when the server starts, so an area is added by adding its own file (e.g. QOtcRoutes).
package standin.server;

public interface Routes {
    void register(Registry r);
}
