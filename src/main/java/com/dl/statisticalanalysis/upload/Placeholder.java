/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.dl.statisticalanalysis.upload;

class Placeholder {

}
