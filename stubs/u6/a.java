// Stand-in for the GreedyGame ad SDK (an ad service that cannot be had here): only the members
// the app calls. Listener of a GGAdview's ad: a(error) load failed, b() UII opened, c() ready for
// refresh, e() UII closed, k() loaded.
package u6;

public interface a {
    void a(com.greedygame.core.adview.modals.a loadError);

    void b();

    void c();

    void e();

    void k();
}
