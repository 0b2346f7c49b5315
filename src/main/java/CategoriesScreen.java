/*
 * Lets the user rename up to 25 expense categories, pre-filled from the manager's current list,
 * and writes all 25 names back to the "categories" record store. initUi builds the grid of fields
 * and items, and each field's action cleans its own text. Save asks for confirmation, opens a wait
 * dialog and calls run directly, which recreates the store, appends one record per field in order
 * and refreshes the manager's categories.
 */
import java.io.IOException;

public final class CategoriesScreen extends BaseForm implements ActionListener, Runnable {

	private ExpenseManager mgr;
	private BaseForm parent;
	private String[] cats;
	private AlertDialog pgs;

	private HeaderLabel txtTop;
	private HeaderLabel[] txtNams;
	private TextField[] txtCats;
	private CommandItem miSave, miBack;
	private Command cmdSave, cmdBack;

	public CategoriesScreen(ExpenseManager mgr, BaseForm parent) {
		super("Categories");
		this.mgr = mgr;
		this.parent = parent;
		// Names are read once here, and initUi copies them into the fields by position, so this
		// array must hold at most 25 entries.
		this.cats = mgr.getCategories();
	}

	public final void initUi() {
		txtTop = new HeaderLabel("Max. of 25 categories supported");
		txtTop.startScrolling(50L, true);
		txtNams = new HeaderLabel[25];
		txtCats = new TextField[25];
		for (int i = 0; i < 25; ++i) {
			txtNams[i] = new HeaderLabel("Category " + (i + 1));
			txtNams[i].setBold(true);
			txtCats[i] = new TextField("", 10);
			txtCats[i].addActionListener(this);
			txtCats[i].setFocusable(true);
		}
		for (int i = 0; i < cats.length; ++i)
			txtCats[i].setText(cats[i]);
		cmdSave = new Command("Save changes");
		cmdBack = new Command("Back");
		addCommandListener(this);
		miSave = new CommandItem(cmdSave);
		miSave.setAlignment(4);
		miBack = new CommandItem(cmdBack);
		miBack.setAlignment(4);

		// The 27 rows are one header row spanning both columns, 25 label-and-field rows, and one
		// row holding the Save and Back items side by side.
		GridLayout gl = new GridLayout(27, 2);
		GridLayout.setMinimumColumnSize(50);

		setLayout(gl);
		LayoutConstraints lc = GridLayout.newConstraints();
		lc.setHorizontalSpan(2);
		addComponent(lc, txtTop);
		for (int i = 0; i < 25; ++i) {
			addComponent(txtNams[i]);
			addComponent(txtCats[i]);
		}
		addComponent(miSave);
		addComponent(miBack);

		addCommand(cmdBack);
		addCommand(cmdSave);
		setBackCommand(cmdBack);
	}

	public final void actionPerformed(CommandEvent ce) {
		if (ce.getCommand() == cmdBack)
			parent.show();
		else if (ce.getCommand() == cmdSave) {
			ImageLoader i = null;
			try {
				i = ImageLoader.load("/images/warning.png");
			} catch (IOException e) {
			}

			String msgalert = "Changing category name affects all usages of the category.";
			boolean cnf = ConfirmDialog.show("Alert!", msgalert,
					5, i, "OK", "Cancel");
			if (cnf) {
				pgs = new AlertDialog("Please wait", this);
				pgs.show();
				run();
			}
		} else if (ce.getSource() instanceof TextField) {
			TextField tf = (TextField) ce.getSource();
			// An emptied field becomes "-" so every category keeps a non-empty name; newlines,
			// commas and double quotes are then turned into spaces, e.g. Food, "misc" becomes Food
			// misc followed by a space.
			if (tf.getText().equals(""))
				tf.setText("-");

			String d = tf.getText();
			d = d.replace('\n', ' ');
			d = d.replace(',', ' ');
			d = d.replace('\"', ' ');
			tf.setText(d);
		}
	}

	private void showError(String msgError) {
		AlertDialog.showAlert("Error!", "Error occurred while saving: "
				+ msgError, "OK", null, 0);
		// Returns to the form the wait dialog was opened from.
		pgs.parent.show();
	}

	public final void run() {
		RecordStoreWrapper rsw = new RecordStoreWrapper();
		// the category store is rewritten from scratch
		RecordStoreWrapper.delete("categories");
		int opres;
		opres = rsw.open("categories", true);
		if (opres != 0) {
			showError(rsw.getLastError());
			return;
		}
		// Records are written in field order, so a record's position is the category's index; an
		// empty field is stored as "-" so that position is kept.
		for (int i = 0; i < 25; ++i) {
			String nam = txtCats[i].getText();
			if (nam.equals(""))
				nam = "-";
			int res = rsw.addRawRecord(nam);
			// The old store is already deleted, so a failed write leaves it holding only the names
			// written before the failure; it is still closed before returning.
			if (res != 0) {
				showError(rsw.getLastError());
				rsw.close();
				return;
			}
		}
		opres = rsw.close();
		if (opres != 0) {
			showError(rsw.getLastError());
			return;
		}
		mgr.refreshCategories();
		AlertDialog.showAlert("Success!", "Done.", "OK", null,
				3);
		parent.show();
	}

}
