// Plain stand-in for the LayaAir engine's runtime proxy type; the stand-in engine calls none of its members.
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
}
