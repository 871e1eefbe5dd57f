/*
 * Round-trips fields through ObAMSerializedObject. A writer built with a version number turns
 * named values, nested objects and their actions into one text. A reader built from that text
 * hands each value back by name into a holder the caller supplies. Unset fields are left out, and
 * a wrong length prefix makes reading fail.
 */
package oracle.security.am.common.nap.obauthservicelib;

import static org.junit.Assert.*;

import org.junit.Test;

public class ObAMSerializedObjectTest {

    private static ObAMString str(String v) {
        ObAMString s = new ObAMString();
        s.setValue(v);
        return s;
    }

    @Test
    public void fieldsReadBackInWrittenOrder() {
        ObAMSerializedObject out = new ObAMSerializedObject(3);
        out.serialize("Name", str("alice"));
        out.serialize("City", str("Z\u00fcrich"));
        out.serialize("Nick", new ObAMString());
        ObAMInt age = new ObAMInt();
        age.setValue(42);
        out.serialize("Age", age);
        out.startObject("Obj", new ObAMObject());
        ObAMInt a = new ObAMInt();
        a.setValue(1);
        out.serialize("a", a);
        out.endObject();
        String text = out.getString();
        // The text starts with v=+3 and writes strings as +length:value, counting the length in
        // characters: Zürich counts 7, though it takes 8 bytes in UTF-8. Ints are written as +42
        // with no length, and the unset Nick not at all. The nested Obj is written as its own
        // fields, followed by a second ; that closes it.
        assertEquals("v=+3;Name=+5:alice;City=+7:Z\u00fcrich;Age=+42;Obj=+a=+1;;", text);

        ObAMSerializedObject in = new ObAMSerializedObject(text);
        assertEquals(3, in.getVersion());
        ObAMString name = new ObAMString();
        ObAMString city = new ObAMString();
        ObAMString nick = new ObAMString();
        ObAMInt ageIn = new ObAMInt();
        in.deserialize("Name", name);
        in.deserialize("City", city);
        in.deserialize("Nick", nick);
        in.deserialize("Age", ageIn);
        assertEquals("alice", name.getValue());
        assertEquals("Z\u00fcrich", city.getValue());
        assertFalse(nick.isSet());
        assertEquals(42, ageIn.getValue());
    }

    @Test
    public void actionsTravelWithValues() {
        ObAMSerializedObject out = new ObAMSerializedObject(1);
        ObAMObject.Action[] sent = ObAMObject.Action.values();
        for (int i = 0; i < sent.length; i++) {
            ObAMString s = str("x");
            s.setAction(sent[i]);
            out.serialize("k" + i, s);
        }
        ObAMSerializedObject in = new ObAMSerializedObject(out.getString());
        for (int i = 0; i < sent.length; i++) {
            ObAMString s = new ObAMString();
            in.deserialize("k" + i, s);
            // Every action comes back unchanged except Action_NEW, which is read as Action_NONE.
            ObAMObject.Action expected = sent[i] == ObAMObject.Action.Action_NEW ? ObAMObject.Action.Action_NONE : sent[i];
            assertEquals(expected, s.getAction());
        }
        // an unset field written last is missing at the end of the text
        ObAMString absent = str("kept");
        in.deserialize("Extra", absent);
        assertEquals("kept", absent.getValue());
    }

    @Test(expected = RuntimeException.class)
    public void wrongLengthPrefixFails() {
        // The prefix says 3 characters but alice has 5, so a RuntimeException is expected.
        new ObAMSerializedObject("v=+1;Name=+3:alice;").deserialize("Name", new ObAMString());
    }
}
