/*
 * Builds a Session from three injected providers. Each get asks every provider afresh for a
 * context, a name and a version and passes them to the constructor through newInstance, so each
 * call returns a new Session.
 */
package app.provider;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SessionFactory implements Factory<Session> {
    private final Provider<Context> contextProvider;
    private final Provider<String> nameProvider;
    private final Provider<Integer> versionProvider;

    public SessionFactory(Provider<Context> contextProvider, Provider<String> nameProvider,
                          Provider<Integer> versionProvider) {
        this.contextProvider = contextProvider;
        this.nameProvider = nameProvider;
        this.versionProvider = versionProvider;
    }

    public static SessionFactory create(Provider<Context> contextProvider,
                                        Provider<String> nameProvider, Provider<Integer> versionProvider) {
        return new SessionFactory(contextProvider, nameProvider, versionProvider);
    }

    /**
     * Builds a Session from values already in hand, without going through the providers.
     */
    public static Session newInstance(Context context, String name, int version) {
        return new Session(context, name, version);
    }

    @Override
    public Session get() {
        // The Integer from the version provider is unboxed here, so a null version throws
        // NullPointerException.
        return newInstance(contextProvider.get(), nameProvider.get(), versionProvider.get());
    }
}
