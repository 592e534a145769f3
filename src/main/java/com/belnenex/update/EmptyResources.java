/*
 * Declares a final class with no members.
 */
package com.belnenex.update;

public final class EmptyResources {

}
