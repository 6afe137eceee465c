// Stand-in backend: one area of endpoints. Each area class is listed in
// META-INF/services/backend.Routes and registers its routes on start, so an area is added
// without touching the core.
package backend;

public interface Routes {
    void register(Router router, Store store);
}
