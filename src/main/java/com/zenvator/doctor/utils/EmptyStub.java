/*
 * Declares a package-private class that has no members.
 */
package com.zenvator.doctor.utils;

class EmptyStub {

}
