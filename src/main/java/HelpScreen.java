import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public final class HelpScreen extends BaseForm implements ActionListener {
    private BaseForm parentForm;
    private HeaderLabel topicLabel;
    private Command backCommand;
    private CommandItem backItem;
    private HeaderLabel[] topicItems;

    /**
     * Constructor
     */
    public HelpScreen(BaseForm parent) {
        super("Help");
        parentForm = parent;
    } // end HelpScreen()

    /**
     * Initialize screen
     */
    public final void buildForm() {
        // Label
        String[] itemText = {"New entry", "Monthly display", "Reports", "Export", "Settings"};
        topicItems = new HeaderLabel[itemText.length];
        for(int i=0; i < topicItems.length; i++) {
            // The index given to each TopicItem is the topic id used by showTopic's switch, so
            // itemText must stay in the same order as its cases.
            topicItems[i] = new TopicItem(this, itemText[i], i);
        }
        topicLabel = new HeaderLabel("Select topic:");
        // Back button
        backCommand = new Command("Back");
        backItem = new CommandItem(backCommand);
        backItem.setAlignment(4);
        setBackCommand(backCommand);
		addCommandListener(this);

        setLayout(new BoxLayout(2));
        addComponent(topicLabel);
        for(int i=0; i < topicItems.length; i++) {
            addComponent(topicItems[i]);
        }
        addComponent(backItem);
        addCommand(backCommand);
    } // end buildForm()

    /**
     * Processes GUI events.
     * @param event	CommandEvent describing the event
     */
    public final void actionPerformed(final CommandEvent event) {
        if(event.getCommand() == backCommand) {
            // Back returns to the form passed to the constructor.
            parentForm.show();
        }
    } // end actionPerformed()

    // Shows the topic for a given topic id
    static void showTopic(HelpScreen parent, int topicId) {
        TextViewer viewer = null;
        AlertDialog progress;
        String helpfile, contents;
        InputStream helpStream;

        switch(topicId) {
            case 0:
                helpfile="/help/help_new.txt";
                break;
            case 1:
                helpfile="/help/help_monthly.txt";
                break;
            case 2:
                helpfile="/help/help_reports.txt";
                break;
            case 3:
                helpfile="/help/help_export.txt";
                break;
            case 4:
                helpfile="/help/help_settings.txt";
                break;
            // Unknown topic ids fall back to the new-entry help.
            default:
                helpfile="/help/help_new.txt";
                break;
        } // end switch

        try {
            // The progress dialog stays up while the help text is read and laid out.
            progress = new AlertDialog("Formatting help display...", parent);
            progress.show();
            // Read from resource file
            helpStream = parent.getClass().getResourceAsStream(helpfile);
            if (helpStream == null) {
                return;
            }
            // Read text from helpfile into memory
            try {
                // The stream is read to its end, and the bytes are decoded with the platform
                // default encoding.
                byte[] rawData = new byte[512];
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                for (int n; (n = helpStream.read(rawData)) != -1; ) {
                    text.write(rawData, 0, n);
                }
                helpStream.close();
                contents = new String(text.toByteArray());
            } catch(Exception e) {
                // On a read failure the exception message is displayed in place of the help text.
                contents = e.getMessage();
            }

            viewer = new TextViewer(parent, contents);
            viewer.revalidate();
        } finally {
            // Without a viewer, the topic list is shown again in place of the progress dialog.
            if (viewer != null) {
                viewer.show();
            } else {
                parent.show();
            }
        }
    } // end showTopic()

} // end class HelpScreen
