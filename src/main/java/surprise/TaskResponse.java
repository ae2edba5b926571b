package surprise;

import com.obrevel.surprise_task.SurpriseTaskModelBean;

/**
 * The server's answer to the surprise task list request: code "200" on success, msg otherwise.
 */
public class TaskResponse {
    public String code;
    public String msg;
    public SurpriseTaskModelBean data;

    public boolean isSuccess() {
        return "200".equals(code) && data != null;
    }
}
