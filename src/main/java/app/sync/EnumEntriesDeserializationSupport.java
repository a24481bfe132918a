/*
 * Single query returning a boxed Boolean about synthesizing enum entries.
 */
package app.sync;

public interface EnumEntriesDeserializationSupport {
    Boolean canSynthesizeEnumEntries();
}
