/*
 * Empty base class; ModuleHolder extends it to carry a CastModule.
 */
package app.cast;

class ModuleBase {
}
