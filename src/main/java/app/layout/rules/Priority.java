package app.layout.rules;

/** Which of two rules wins where both apply. */
public enum Priority {
  LOW, HIGH
}
