// Part of the back end's stand-in server (see StandInServer): the work behind one path.
package standin.server;

@FunctionalInterface
public interface Handler {
    Reply handle(Call call) throws Exception;
}
