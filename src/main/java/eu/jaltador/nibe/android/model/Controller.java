/*
 * Represents one remote controller by name, phone number, contact id and type, and acts as a
 * CommandTarget that sends payloads itself. The type decides how send delivers a payload: type 1
 * goes through SmsCommandSender, type 0 through FakeCommandSender, and type 2 only posts a
 * ControllerSentNotifier. Each call to createBuilder returns a fresh CommandBuilder.
 */
package eu.jaltador.nibe.android.model;

import android.content.Context;
import android.os.Handler;

import java.io.Serializable;

import eu.jaltador.nibe.android.util.FakeCommandSender;
import eu.jaltador.nibe.android.util.SmsCommandSender;

public class Controller extends Entity implements CommandTarget, Serializable {

    protected long contactId;
    protected String name;
    protected String phoneNumber;
    protected int type;

    public Controller(long id, String name, String phone, long contactId) {
        // Defaults the type to 1, which send routes through SmsCommandSender.
        this(id, name, phone, contactId, 1);
    }

    public Controller(long id, String name, String phone, long contactId, int type) {
        this.id = id;
        this.name = name;
        this.phoneNumber = phone;
        this.contactId = contactId;
        this.type = type;
    }

    // Copy constructor
    public Controller(Controller other) {
        this.id = other.getId();
        this.name = other.getName();
        this.phoneNumber = other.getPhoneNumber();
        this.contactId = other.getContactId();
        this.type = other.getType();
    }

    /**
     * Creates a controller with id NO_ID and type 1.
     */
    public Controller(String name, String phone, long contactId) {
        this(Entity.NO_ID, name, phone, contactId);
    }

    @Override
    public AbstractCommandBuilder createBuilder() {
        return new CommandBuilder();
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void send(Context context, Payload command, CommandListener listener) {

        // The type 2 branch posts a delay of 1000 ms through new Handler(), which binds to the
        // calling thread's Looper, so send must run on a thread that has one. Any type other than
        // 0, 1 or 2 falls through every branch, and the listener is never called.
        if (this.getType() == 1)
            new SmsCommandSender(context).send(this, command, listener);

        else if (this.getType() == 0)
            new FakeCommandSender(context).send(this, command, listener);
        // Type 2 sends nothing and only reports success after a short delay
        else if (getType() == 2)
            new Handler().postDelayed(new ControllerSentNotifier(this, listener, command), 1000);

    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String getDisplayName() {
        // Appends a trailing space to the name; a null name yields "null ".
        return name + " ";
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public long getContactId() {
        return contactId;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "Controller with id: " + getId() + ", name: " + getName() + ", telnum: " + getPhoneNumber() + ", contactId: " + getContactId() + ", type: " + getType();
    }
}
