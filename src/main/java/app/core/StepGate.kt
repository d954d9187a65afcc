package app.core

class StepGate(steps: List<String>) {
    private val stepTrackers = steps.associateWith { StepTracker() }
    private val finalTracker = StepTracker()

    fun completeStep(step: String) {
        // Step names not given to the constructor are ignored.
        stepTrackers[step]?.markCompleted()
        // With an empty step list, the first completeStep call completes the final tracker.
        if (stepTrackers.all { it.value.isCompleted() })
            finalTracker.markCompleted()
    }

    // Runs after a step is completed.
    // Null means it listens to the completion of all steps.
    fun runAfterStep(step: String?, todo: () -> Unit) {
        // An unknown step name falls back to waiting for all steps.
        val isDone = if (step != null) stepTrackers[step]?.runAfterCompletion(todo) != null else false
        if (!isDone) finalTracker.runAfterCompletion(todo)
    }
}
