// Stand-in for the consent SDK's consent form type: it only holds the listener that learns a
// form was dismissed (or was not needed). The stand-in never shows a form.
package i8;

public interface b_2 {

    /** Called when the form is done; the error is null when all went well. */
    interface a_2 {
        void a(e_2 error);
    }
}
