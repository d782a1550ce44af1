/*
 * Provides a static extension-registration hook whose empty body leaves any registry passed in
 * unchanged.
 */
package com.ixrato.kalliope;

import com.google.protobuf.ExtensionRegistryLite;

public final class Test {
    private Test() {
    }

    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }
}
