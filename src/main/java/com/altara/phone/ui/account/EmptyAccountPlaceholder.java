/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.altara.phone.ui.account;

class EmptyAccountPlaceholder {
}
