// Stand-in for AdMob's load error: the error a load reports (here always "no fill").
package w5;

public class m_2 extends b_2 {

    public m_2(int code, String message) {
        super(code, message);
    }
}
