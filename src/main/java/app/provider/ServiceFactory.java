package app.provider;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new Session on every get(); the three providers are read once per call, in constructor
 * argument order.
 */
public final class ServiceFactory implements Factory<Session> {
    private final Provider<Context> contextProvider;
    private final Provider<String> stringProvider;
    private final Provider<Integer> intProvider;

    public ServiceFactory(Provider<Context> contextProvider, Provider<String> stringProvider,
                          Provider<Integer> intProvider) {
        this.contextProvider = contextProvider;
        this.stringProvider = stringProvider;
        this.intProvider = intProvider;
    }

    public static ServiceFactory create(Provider<Context> contextProvider,
                                        Provider<String> stringProvider, Provider<Integer> intProvider) {
        return new ServiceFactory(contextProvider, stringProvider, intProvider);
    }

    /**
     * Static path that lets callers build a Session directly from already resolved values, without
     * providers.
     */
    public static Session newInstance(Context context, String str, int i) {
        return new Session(context, str, i);
    }

    @Override
    public Session get() {
        return newInstance(contextProvider.get(), stringProvider.get(), intProvider.get());
    }
}
