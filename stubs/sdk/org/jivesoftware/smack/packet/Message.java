// Part of the stand-in for Smack 3.2.1's Message, with the app's own message types (stubs/sdk).
package org.jivesoftware.smack.packet;

import org.jivesoftware.smack.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for Smack 3.2.1's org.jivesoftware.smack.packet.Message. The app was built on a
 * patched Smack whose Message.Type also has quote, quote_reply and multi_send (enquiries and
 * broadcasts); the served Smack has only the five standard types and reads any other type as
 * normal. This class is compiled into the app's classes, which come ahead of the Smack jar, and
 * has only what Smack and the app call on it.
 */
public class Message extends Packet {

    private Type type = Type.normal;
    private String thread;
    private String language;
    private final List<Subject> subjects = new ArrayList<Subject>();
    private final List<Body> bodies = new ArrayList<Body>();

    public Message() {
    }

    public Message(String to) {
        setTo(to);
    }

    public Message(String to, Type type) {
        setTo(to);
        setType(type);
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        if (type == null) {
            throw new IllegalArgumentException("Type cannot be null.");
        }
        this.type = type;
    }

    public String getSubject() {
        return getSubject(null);
    }

    public String getSubject(String language) {
        Subject subject = find(subjects, language);
        return subject == null ? null : subject.subject;
    }

    public void setSubject(String subject) {
        if (subject == null) {
            subjects.remove(find(subjects, null));
        } else {
            addSubject(null, subject);
        }
    }

    public Subject addSubject(String language, String subject) {
        Subject s = new Subject(language(language), subject);
        subjects.remove(find(subjects, s.language));
        subjects.add(s);
        return s;
    }

    public String getBody() {
        return getBody(null);
    }

    public String getBody(String language) {
        Body body = find(bodies, language);
        return body == null ? null : body.message;
    }

    public void setBody(String body) {
        if (body == null) {
            bodies.remove(find(bodies, null));
        } else {
            addBody(null, body);
        }
    }

    public Body addBody(String language, String body) {
        Body b = new Body(language(language), body);
        bodies.remove(find(bodies, b.language));
        bodies.add(b);
        return b;
    }

    public String getThread() {
        return thread;
    }

    public void setThread(String thread) {
        this.thread = thread;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /** The language a body or subject without xml:lang belongs to. */
    private String language(String language) {
        if (language != null) {
            return language;
        }
        return this.language != null ? this.language : getDefaultLanguage();
    }

    private <T extends Text> T find(List<T> texts, String language) {
        String lang = language(language);
        for (T t : texts) {
            if (lang.equals(t.language)) {
                return t;
            }
        }
        return null;
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder("<message");
        if (getXmlns() != null) {
            buf.append(" xmlns=\"").append(getXmlns()).append('"');
        }
        if (language != null) {
            buf.append(" xml:lang=\"").append(language).append('"');
        }
        attribute(buf, "id", getPacketID());
        attribute(buf, "to", getTo());
        attribute(buf, "from", getFrom());
        if (type != Type.normal) {
            buf.append(" type=\"").append(type).append('"');
        }
        buf.append('>');
        String lang = language(null);
        for (Subject s : subjects) {
            s.append(buf, "subject", lang);
        }
        for (Body b : bodies) {
            b.append(buf, "body", lang);
        }
        if (thread != null) {
            buf.append("<thread>").append(StringUtils.escapeForXML(thread)).append("</thread>");
        }
        if (type == Type.error && getError() != null) {
            buf.append(getError().toXML());
        }
        buf.append(getExtensionsXML());
        buf.append("</message>");
        return buf.toString();
    }

    private static void attribute(StringBuilder buf, String name, String value) {
        if (value != null) {
            buf.append(' ').append(name).append("=\"").append(StringUtils.escapeForXML(value)).append('"');
        }
    }

    /** A text in one language: the shape Body and Subject share. */
    private abstract static class Text {
        final String language;

        Text(String language) {
            this.language = language;
        }

        abstract String text();

        void append(StringBuilder buf, String element, String messageLanguage) {
            buf.append('<').append(element);
            if (!language.equals(messageLanguage)) {
                buf.append(" xml:lang=\"").append(language).append('"');
            }
            buf.append('>').append(StringUtils.escapeForXML(text())).append("</").append(element).append('>');
        }
    }

    public static class Subject extends Text {
        private final String subject;

        private Subject(String language, String subject) {
            super(language);
            this.subject = subject;
        }

        String text() {
            return subject;
        }
    }

    public static class Body extends Text {
        private final String message;

        private Body(String language, String message) {
            super(language);
            this.message = message;
        }

        String text() {
            return message;
        }
    }

    public enum Type {
        normal, chat, groupchat, headline, error,
        /** 询价：an enquiry to the owner of a quote, through the enquiry service */
        quote,
        /** 询价回复：the quote owner's answer to an enquiry */
        quote_reply,
        /** 群发：a broadcast to many contacts */
        multi_send;

        /** The type named by a type attribute; a missing or unknown one is normal. */
        public static Type fromString(String name) {
            if (name != null) {
                for (Type t : values()) {
                    // Names are matched exactly. Here quote, quote_reply and multi_send parse to
                    // their own types, while Smack's own fromString reads them as normal.
                    if (t.name().equals(name)) {
                        return t;
                    }
                }
            }
            return normal;
        }
    }
}
