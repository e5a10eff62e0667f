/*
 * Holds no state or behaviour beyond a public no-argument constructor.
 */
package braralor.task;

public class TaskGroup {

    public TaskGroup() {

    }


}
