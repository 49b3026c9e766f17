// Stand-in for Fabric Loader's interface of this name (see README).
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
