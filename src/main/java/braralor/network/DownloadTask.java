package braralor.network;

public class DownloadTask extends AbsTask {
    @Override
    public void work() {
        // work only prints a fixed line to standard output.
        System.out.println("work");
    }
}
