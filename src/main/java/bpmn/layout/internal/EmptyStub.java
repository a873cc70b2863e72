/*
 * Declares another empty package-private class without fields or methods.
 */
package bpmn.layout.internal;

class EmptyStub {
}
