package app.inject;

import na.a_2;

/**
 * Marks providers that ScopedProvider.of accepts for wrapping.
 */
public interface Provider extends a_2 {}
