/*
 * Wraps one CastModule in a final field, typed as ModuleBase.
 */
package app.cast;

final class ModuleHolder extends ModuleBase {
    final CastModule module;

    ModuleHolder(CastModule castModule) {
        this.module = castModule;
    }
}
